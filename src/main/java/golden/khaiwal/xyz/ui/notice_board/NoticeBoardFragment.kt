/*
 * Shows the home notice from the shared admin details as formatted HTML text. It shows an empty
 * string when the admin details or the notice are missing.
 */
package golden.khaiwal.xyz.ui.notice_board

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import golden.khaiwal.xyz.databinding.FragmentNoticeBoardBinding
import golden.khaiwal.xyz.services.common.SharedData

class NoticeBoardFragment : Fragment() {
    private var _binding: FragmentNoticeBoardBinding? = null
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentNoticeBoardBinding.inflate(inflater,container, false)
        val root: View = binding.root

        binding.tvNotice.text = SharedData.adminDetails?.app_home_notice?.let { fromHtml(it) } ?: ""

        return root
    }

    /**
     * Uses the two-argument Html.fromHtml, which needs API level 24 or newer. Legacy mode
     * separates block-level elements with blank lines.
     */
    private fun fromHtml(html: String): Spanned =
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)

}
