/*
 * Implemented by the harup play screen, which redraws its count and total footer.
 */
package golden.khaiwal.xyz.ui.deshawar_games.deshawar_harup

/**
 * Told by the harup list after every change of an amount.
 */
interface HarupGameInterface {
    fun reloadHarupFooterView()
}
