/*
 * Lets the market list report a tapped row's position to its host.
 */
package golden.khaiwal.xyz.ui.deshawar_games.play_games

interface DelhiListActionsInterface {
  fun onItemClick(pos: Int)
}
