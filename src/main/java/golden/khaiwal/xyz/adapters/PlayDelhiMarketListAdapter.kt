/*
 * Reuses DelhiMarketListAdapter by wrapping a DelhiListActionsInterface in the
 * ListViewActionsInterface it expects. Row taps are passed on with their position, and
 * chart-button taps are dropped.
 */
package golden.khaiwal.xyz.adapters

import golden.khaiwal.xyz.models.delhi.market.DelhiMarket
import golden.khaiwal.xyz.ui.deshawar_games.play_games.DelhiListActionsInterface
import golden.khaiwal.xyz.ui.home.ListViewActionsInterface

/**
 * The Delhi market rows of DelhiMarketListAdapter, with taps of open markets passed to a
 * DelhiListActionsInterface.
 */
class PlayDelhiMarketListAdapter(marketList: List<DelhiMarket>, delegate: DelhiListActionsInterface) :
    DelhiMarketListAdapter(marketList, object : ListViewActionsInterface {
        override fun onItemClick(pos: Int) = delegate.onItemClick(pos)
        override fun resultChartButtonClicked(url: String) {}
    })
