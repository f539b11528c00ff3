/*
 * Holds the fixed data that the app's game and payment code reads: server URLs, the tables of
 * three-digit numbers for each game, and enums that tie each game, special market, payment app and
 * history screen to a display name, icon, numeric id or stored account field. The companion object
 * builds the URLs and number tables once. SinglePana and DoublePana wrap those tables, and
 * GameType chooses among them by digit in getPana. The interfaces supply defaults such as empty
 * arrays, empty strings and id 1, and an enum entry that does not override a method gets that
 * default. PaymentMethod reads SharedData at call time, so its answers depend on what has been
 * loaded there by then.
 */
package golden.khaiwal.xyz.utils

import dev.shreyaspatil.easyupipayment.model.PaymentApp
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.services.common.SharedData

open class Constants {

    companion object {
        /**
         * The trailing slash is required, because baseUrl and the chart URLs are joined to it by
         * plain concatenation. The backend.domain system property points the app at another server.
         */
        val domain = System.getProperty("backend.domain", "https://backend.example/")
        /**
         * These three values are computed once, when the companion is first used, so setting
         * backend.domain after that point does not change them.
         */
        val baseUrl = domain + "api/v1/"
        /**
         * Both chart URLs end in "=", so a caller appends the market id directly after them;
         * nothing here encodes that id.
         */
        val starlineChartUrl = domain + "starlineChart.php?sl_mkt_id="
        val delhiChartUrl = domain + "delhiChart.php?dl_mkt_id="

        val digits = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
        /**
         * Each spN holds twelve strings made of three different digits whose digit sum ends in N.
         * For example, 127 gives 1+2+7 = 10 and sits in sp0, and 589 gives 22 and sits in sp2. The
         * digits run in rising order, except that 0 is written last, as in 190.
         */
        val sp0 = arrayOf("127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578")
        val sp1 = arrayOf("128", "137", "146", "236", "245", "290", "380", "470", "489", "560", "579", "678")
        val sp2 = arrayOf("129", "138", "147", "156", "237", "246", "345", "390", "480", "570", "589", "679")
        val sp3 = arrayOf("120", "139", "148", "157", "238", "247", "256", "346", "490", "580", "670", "689")
        val sp4 = arrayOf("130", "149", "158", "167", "239", "248", "257", "347", "356", "590", "680", "789")
        val sp5 = arrayOf("140", "159", "168", "230", "249", "258", "267", "348", "357", "456", "690", "780")
        val sp6 = arrayOf("123", "150", "169", "178", "240", "259", "268", "349", "358", "367", "457", "790")
        val sp7 = arrayOf("124", "160", "179", "250", "269", "278", "340", "359", "368", "458", "467", "890")
        val sp8 = arrayOf("125", "134", "170", "189", "260", "279", "350", "369", "378", "459", "468", "567")
        val sp9 = arrayOf("126", "135", "180", "234", "270", "289", "360", "379", "450", "469", "478", "568")

        /**
         * Each dpN holds nine strings with exactly two equal digits, grouped by the same last
         * digit of the digit sum. For example, 118 gives 10 and sits in dp0, and 100 gives 1 and
         * sits in dp1.
         */
        val dp0 = arrayOf("118", "244", "299", "226", "334", "488", "550", "668", "677")
        val dp1 = arrayOf("100", "119", "155", "227", "335", "344", "399", "588", "669")
        val dp2 = arrayOf("110", "200", "228", "255", "336", "499", "660", "688", "778")
        val dp3 = arrayOf("166", "229", "300", "337", "355", "445", "599", "779", "788")
        val dp4 = arrayOf("112", "220", "266", "338", "400", "446", "455", "699", "770")
        val dp5 = arrayOf("113", "122", "177", "339", "366", "447", "500", "799", "889")
        val dp6 = arrayOf("114", "277", "330", "448", "466", "556", "600", "880", "899")
        val dp7 = arrayOf("115", "133", "188", "223", "377", "449", "557", "566", "700")
        val dp8 = arrayOf("116", "224", "233", "288", "440", "477", "558", "800", "990")
        val dp9 = arrayOf("117", "144", "199", "225", "388", "559", "577", "667", "900")

        /**
         * Ten strings with all three digits equal, one for each digit. TRIPLE_PANA returns this
         * array itself.
         */
        val tp = arrayOf("000", "111", "222", "333", "444", "555", "666", "777", "888", "999")
    }

    /**
     * Every method except getGameName and getIcon has a default, so an entry overrides only what
     * differs. The defaults return empty collections rather than null, even where the return type
     * allows null.
     */
    interface RegularGameDataInterface {
        fun getGameName(): String

        fun getDigits(): Array<String> {
            return arrayOf()
        }

        fun getIcon(): Int
        fun getId(): Int {
            return 1
        }

        fun getSangam(): ArrayList<String>? {
            return ArrayList()
        }

        /**
         * The default of -1 lies outside 0..9, so calling this with no argument on SINGLE_PANA or
         * DOUBLE_PANA falls into their else branch. Overrides keep this default because Kotlin
         * does not let them redeclare it.
         */
        fun getPana(digit: Int = -1): Array<String>? {
            return arrayOf()
        }
    }

    /**
     * Entries are declared ONE to NINE and then ZERO, so an entry's ordinal is not its digit
     * (ZERO.ordinal is 9). Look entries up through GameType.getPana, not by ordinal. pana refers
     * to the same array object as the companion's spN, so changing one of its elements also
     * changes spN.
     */
    enum class SinglePana(var pana: Array<String>) {
        ONE(sp1),
        TWO(sp2),
        THREE(sp3),
        FOUR(sp4),
        FIVE(sp5),
        SIX(sp6),
        SEVEN(sp7),
        EIGHT(sp8),
        NINE(sp9),
        ZERO(sp0)
    }

    /**
     * The declaration order and shared arrays behave as in SinglePana, here over the dpN tables.
     */
    enum class DoublePana(var pana: Array<String>) {
        ONE(dp1),
        TWO(dp2),
        THREE(dp3),
        FOUR(dp4),
        FIVE(dp5),
        SIX(dp6),
        SEVEN(dp7),
        EIGHT(dp8),
        NINE(dp9),
        ZERO(dp0)
    }

    /**
     * Ids are 1 to 7, then 11 to 15, with no entry using 8 to 10. The screens that use these ids
     * are not defined here, so keep each existing value when adding entries.
     */
    enum class GameType : RegularGameDataInterface {
        SINGLE_DIGIT {
            override fun getDigits(): Array<String> {
                // Builds a new array of "0" to "9" on every call, so a caller may change the
                // result without touching other calls.
                val digit = arrayOf<String>().toMutableList()
                for (i in 0 until 10) {
                    digit.add(i.toString())
                }
                return digit.toTypedArray()
            }

            override fun getGameName() = "SingleDigit"

            override fun getIcon() = R.drawable.sd
            override fun getId() = 1
        },
        JODI_DIGIT {
            override fun getDigits(): Array<String> {
                val digit = arrayOf<String>().toMutableList()
                // Single digits get a leading zero so that all hundred entries have two
                // characters. For example, 7 becomes "07", while 42 stays "42".
                for (i in 0 until 100) {
                    if (i < 10)
                        digit.add("0" + i)
                    else
                        digit.add("" + i)
                }
                return digit.toTypedArray()
            }

            override fun getGameName() = "jodi"

            override fun getIcon() = R.drawable.jdd
            override fun getId() = 2
        },
        SINGLE_PANA {
            // Maps each digit to its table by name because the SinglePana ordinals do not match
            // digits. Any value outside 0..9, including the default -1, returns the table for 1.
            override fun getPana(digit: Int): Array<String>? {
                return when (digit) {
                    0 -> SinglePana.ZERO.pana
                    1 -> SinglePana.ONE.pana
                    2 -> SinglePana.TWO.pana
                    3 -> SinglePana.THREE.pana
                    4 -> SinglePana.FOUR.pana
                    5 -> SinglePana.FIVE.pana
                    6 -> SinglePana.SIX.pana
                    7 -> SinglePana.SEVEN.pana
                    8 -> SinglePana.EIGHT.pana
                    9 -> SinglePana.NINE.pana
                    else -> SinglePana.ONE.pana
                }
            }

            override fun getGameName() = "SinglePana"

            override fun getIcon() = R.drawable.spp
            override fun getId() = 3
        },
        DOUBLE_PANA {
            // Works the same way as SINGLE_PANA but over the DoublePana tables, with the same
            // fallback to ONE for out-of-range digits.
            override fun getPana(digit: Int): Array<String>? {
                return when (digit) {
                    0 -> DoublePana.ZERO.pana
                    1 -> DoublePana.ONE.pana
                    2 -> DoublePana.TWO.pana
                    3 -> DoublePana.THREE.pana
                    4 -> DoublePana.FOUR.pana
                    5 -> DoublePana.FIVE.pana
                    6 -> DoublePana.SIX.pana
                    7 -> DoublePana.SEVEN.pana
                    8 -> DoublePana.EIGHT.pana
                    9 -> DoublePana.NINE.pana
                    else -> DoublePana.ONE.pana
                }
            }

            override fun getGameName() = "DoublePana"

            override fun getIcon() = R.drawable.dpp
            override fun getId() = 4
        },
        TRIPLE_PANA {
            override fun getDigits(): Array<String> {
                // Unlike the other getDigits overrides, this returns the shared companion array
                // rather than a fresh copy, so changes made by a caller persist.
                return tp
            }

            override fun getGameName() = "TriplePana"

            override fun getIcon() = R.drawable.tpp
            override fun getId() = 5
        },
        HALF_SANGAM {
            override fun getSangam(): ArrayList<String> {
                val sangam = arrayListOf<String>()
                // HALF_SANGAM offers ten single-digit strings and does not override getDigits, so
                // its getDigits returns the empty default.
                for (i in 0 until 10) sangam.add(i.toString())
                return sangam
            }

            override fun getGameName() = "HalfSangam"

            override fun getIcon() = R.drawable.hss
            override fun getId() = 6
        },
        FULL_SANGAM {

            override fun getSangam(): ArrayList<String> {
                val sangam = arrayListOf<String>()
                // Builds 900 strings, "100" to "999", as a new list on each call.
                for (i in 100 until 1000) sangam.add(i.toString())
                return sangam
            }

            override fun getGameName() = "FullSangam"

            override fun getIcon() = R.drawable.fss
            override fun getId() = 7
        },
        LEFT_DIGIT {
            override fun getDigits(): Array<String> {
                val digit = arrayOf<String>().toMutableList()
                for (i in 0 until 10) {
                    digit.add(i.toString())
                }
                return digit.toTypedArray()
            }

            override fun getGameName() = "leftdigit"

            override fun getIcon() = R.drawable.ic_ander
            override fun getId() = 11
        },
        RIGHT_DIGIT {
            override fun getDigits(): Array<String> {
                val digit = arrayOf<String>().toMutableList()
                for (i in 0 until 10) {
                    digit.add(i.toString())
                }
                return digit.toTypedArray()
            }

            override fun getGameName() = "rightdigit"

            override fun getIcon() = R.drawable.ic_bahar
            override fun getId() = 12
        },
        JODI {
            override fun getDigits(): Array<String> {
                val digit = arrayOf<String>().toMutableList()
                for (i in 0 until 100) {
                    if (i < 10)
                        digit.add("0" + i)
                    else
                        digit.add("" + i)
                }
                return digit.toTypedArray()
            }

            // JODI_DIGIT returns the same name "jodi", so the game name cannot tell these two
            // entries apart; only getId (2 or 13) and getIcon can.
            override fun getGameName() = "jodi"

            override fun getIcon() = R.drawable.sd
            override fun getId() = 13
        },
        CROSSING {
            // Returns an empty array, as the default does; CROSSING offers no fixed set of
            // numbers.
            override fun getDigits(): Array<String> {
                return arrayOf()
            }

            override fun getGameName() = "crossing"

            override fun getIcon() = R.drawable.sd
            override fun getId() = 14
        },
        /**
         * NUMBERTONUMBER overrides only its name, icon and id. Its getDigits and getPana return
         * empty arrays and getSangam returns an empty list.
         */
        NUMBERTONUMBER {

            override fun getGameName(): String {
                return "numbertonumber"
            }

            override fun getIcon() = R.drawable.sd
            override fun getId() = 15
        };
    }

    interface SpecialGameDataInterface {
        fun getGameName(): String {
            return ""
        }
    }

    enum class SpecialGameType : SpecialGameDataInterface {
        STARTLINE {
            override fun getGameName(): String {
                return "Starline Games"
            }
        },
        DELHI {
            override fun getGameName(): String {
                return "Gali Desawar"
            }
        },
        /**
         * NONE keeps the interface default, so its name is "".
         */
        NONE
    }

    /**
     * An entry that does not override getType or getIcon gets "" or the Google Pay icon.
     */
    interface PaymentMethodInterface {
        fun getIcon(): Int {
            return R.drawable.ic_gpay
        }

        fun getType(): String {
            return ""
        }

        fun getUserUPIDetails(): String? {
            return ""
        }

        fun getPaymentType(): String
        fun getUPIId(): String?

        fun getAppType(): PaymentApp
    }

    /**
     * Each entry carries a fixed code from 1001 to 1005 in value, separate from its ordinal.
     */
    enum class PaymentMethod(val value: Int) : PaymentMethodInterface {
        GPay(1001) {
            override fun getPaymentType() = "Google Pay"

            override fun getType() = "googlePay"

            // This is read from SharedData on each call, so it is null until adminDetails is set
            // and reflects any later replacement of it.
            override fun getUPIId() = SharedData.adminDetails?.googlepay_upiid

            override fun getAppType(): PaymentApp {
                return PaymentApp.GOOGLE_PAY
            }

            override fun getUserUPIDetails(): String? {
                // Returns the user's own stored number for this app from profileDetails, or null
                // while no profile is loaded.
                return SharedData.profileDetails?.google_pay_no
            }

            override fun getIcon(): Int {
                return R.drawable.ic_gpay
            }
        },
        /**
         * Amazon does not override getType, so its getType returns "".
         */
        Amazon(1002) {
            override fun getPaymentType() = "amazon_pay"

            override fun getUPIId() = SharedData.adminDetails?.amazon_pay_upiid

            override fun getAppType(): PaymentApp {
                return PaymentApp.AMAZON_PAY
            }

            override fun getUserUPIDetails(): String? {
                return SharedData.profileDetails?.amazon_pay_no
            }

            override fun getIcon(): Int {
                return R.drawable.ic_amazon_pay
            }
        },
        Paytm(1003) {
            override fun getPaymentType() = "Paytm"

            override fun getType() = "paytmNo"

            override fun getUPIId() = SharedData.adminDetails?.paytm_upiid

            override fun getAppType(): PaymentApp {
                return PaymentApp.PAYTM
            }

            override fun getUserUPIDetails(): String? {
                return SharedData.profileDetails?.paytm_no
            }

            override fun getIcon(): Int {
                return R.drawable.ic_paytm
            }
        },
        PhonePay(1004) {
            override fun getPaymentType() = "PhonePay"

            override fun getType() = "phonepeNo"

            override fun getUPIId() = SharedData.adminDetails?.phonpe_upiid

            override fun getAppType(): PaymentApp {
                return PaymentApp.PHONE_PE
            }

            override fun getUserUPIDetails(): String? {
                return SharedData.profileDetails?.phone_pay_no
            }

            override fun getIcon(): Int {
                return R.drawable.ic_phone_pay
            }
        },
        Whatsapp(1005) {
            override fun getPaymentType() = "WhatsApp"

            override fun getType() = "whatsapp"

            // WhatsApp has no admin UPI id and returns an empty string, not null. It maps to
            // BHIM_UPI as its app type.
            override fun getUPIId() = ""

            override fun getAppType(): PaymentApp {
                return PaymentApp.BHIM_UPI
            }

            override fun getUserUPIDetails(): String? {
                return SharedData.profileDetails?.whatsapp_pay_no
            }

            override fun getIcon(): Int {
                return R.drawable.ic_whatsapp
            }
        };


    }

    interface HistoryTypeInterface {
        fun getTitle(): String
    }

    /**
     * DELHI_BID and DELHI_WIN reuse the plain BID and WIN titles, so a title alone does not show
     * which market a history screen belongs to. NONE gives an empty title.
     */
    enum class HistoryType : HistoryTypeInterface {
        NONE {
            override fun getTitle() = ""
        },
        BID {
            override fun getTitle() = "Bid History"
        },
        WALLET {
            override fun getTitle() = "Wallet Statement"
        },
        WIN {
            override fun getTitle() = "Win History"
        },
        STARLINE_BID {
            override fun getTitle() = "Starline: Bid History"
        },
        STARLINE_WIN {
            override fun getTitle() = "Starline: Win History"
        },
        DELHI_BID {
            override fun getTitle() = "Bid History"
        },
        DELHI_WIN {
            override fun getTitle() = "Win History"
        }
    }
}
