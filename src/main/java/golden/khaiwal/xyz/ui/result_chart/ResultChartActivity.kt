/*
 * Reuses WebActivity with a fixed title and the address held in SharedData.resultChartUrl,
 * ignoring intent extras.
 */
package golden.khaiwal.xyz.ui.result_chart

import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.web.WebActivity

/**
 * The chart page of SharedData.resultChartUrl.
 */
class ResultChartActivity : WebActivity() {
    override val pageTitle get() = "Result Chart"
    override val pageLink get() = SharedData.resultChartUrl
}
