/*
 * Implemented by the jodi play screen, which redraws its count and total footer.
 */
package golden.khaiwal.xyz.ui.deshawar_games.deshawar_jodi

/**
 * Told by the jodi list after every change of an amount.
 */
interface JodiGameInterface {
    fun reloadFooterView()
}
