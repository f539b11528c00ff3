/*
 * Declares the server endpoints as Retrofit calls, each path resolved against the base URL set in
 * ServiceBuilder. Methods with @Field parameters send a form-urlencoded body; the rest are GETs or
 * POSTs with no body fields. Every method returns an unstarted Call whose JSON reply Gson maps to
 * the named model, and the caller must enqueue or execute it, each Call only once. Several history
 * endpoints share BettingHistoryDetails, and the open, Delhi and star line bets share
 * OpenGameDetails.
 */
package golden.khaiwal.xyz.services.common

import golden.khaiwal.xyz.models.add_point.AddPointData
import golden.khaiwal.xyz.models.add_point.TransactionIdData
import golden.khaiwal.xyz.models.admin.AdminDetails
import golden.khaiwal.xyz.models.app_update.AppUpdateDetails
import golden.khaiwal.xyz.models.banner_image_details.BannerImageDetails
import golden.khaiwal.xyz.models.change_password.CommonResponseDetails
import golden.khaiwal.xyz.models.delhi.market.DelhiMarketDetails
import golden.khaiwal.xyz.models.delhi.rate.DelhiRateDetails
import golden.khaiwal.xyz.models.game.OpenGameDetails
import golden.khaiwal.xyz.models.game.SangamGameDetails
import golden.khaiwal.xyz.models.game_rate.GameRateData
import golden.khaiwal.xyz.models.history.BettingHistoryDetails
import golden.khaiwal.xyz.models.login.LoginDetails
import golden.khaiwal.xyz.models.market.MarketList
import golden.khaiwal.xyz.models.notification.NotificationData
import golden.khaiwal.xyz.models.profile.ProfileDetails
import golden.khaiwal.xyz.models.push_notification.PushTokenDetails
import golden.khaiwal.xyz.models.registration.RegistrationDetails
import golden.khaiwal.xyz.models.starline.market.StarLineMarketListDetails
import golden.khaiwal.xyz.models.starline.rate.StarLineRateDetails
import golden.khaiwal.xyz.models.withdraw_point.WithdrawPointData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {

    /**
     * Every argument is sent as given; the referral code goes out under the key referid, and an
     * empty string still sends the key with no value.
     */
    @FormUrlEncoded
    @POST("userRegistration.php")
    fun postRegistration(
            @Field("name") name: String,
            @Field("mobileNum") mobileNum: String,
            @Field("password") password: String,
            @Field("member_passcode") memberPasscode: String,
            @Field("email") email: String,
            @Field("referid") referralCode: String
    ): Call<RegistrationDetails>

    /**
     * The reply uses the shared CommonResponseDetails model, also returned by the password and
     * payment updates.
     */
    @FormUrlEncoded
    @POST("passcode.php")
    fun postCheckMPin(
            @Field("memberId") memberId: String,
            @Field("passcode") passcode: String
    ): Call<CommonResponseDetails>

    /**
     * Despite the get prefix this is a form POST, so the mobile number and password travel in the
     * body, not the URL.
     */
    @FormUrlEncoded
    @POST("userLogin.php")
    fun getLoginDetails(
            @Field("mobileNum") mobileNum: String,
            @Field("password") password: String
    ): Call<LoginDetails>

    @GET("fetchAppDetails.php")
    fun getAppUpdates(): Call<AppUpdateDetails>

    @POST("gameRate.php")
    fun getGameRate(): Call<GameRateData>

    @POST("getMarketDetails.php")
    fun getMarketDetailsList(): Call<MarketList>

    @GET("admin_details.php")
    fun getAdminDetails(): Call<AdminDetails>

    /**
     * These keys are memberid and lastid, without the underscore that member_id has in most other
     * calls.
     */
    @FormUrlEncoded
    @POST("getNotificationList.php")
    fun getNotificationList(@Field("memberid") memberId: String,
                            @Field("lastid") lastId: String
    ): Call<NotificationData>

    @FormUrlEncoded
    @POST("membeProfileDetails.php")
    fun getProfileDetails(
        @Field("member_id") memberId: String
    ) : Call<ProfileDetails>

    /**
     * Wallet history takes no date range, unlike the bid and winning histories, yet maps to the
     * same BettingHistoryDetails.
     */
    @FormUrlEncoded
    @POST("GetWalletTransactionHistory.php")
    fun getWalletHistory(@Field("member_id") memberId: String): Call<BettingHistoryDetails>

    /**
     * date_from and date_to are passed through as strings; no format is checked on this side.
     */
    @FormUrlEncoded
    @POST("getdelhiBidHistory.php")
    fun getDelhiBidHistory(
        @Field("member_id") memberId: String,
        @Field("date_from") dateFrom: String,
        @Field("date_to") dateTo: String
    ) : Call<BettingHistoryDetails>

    @FormUrlEncoded
    @POST("getDelhiWinningHistory.php")
    fun getDelhiWinningHistory(
        @Field("member_id") memberId: String,
        @Field("date_from") dateFrom: String,
        @Field("date_to") dateTo: String
    ) : Call<BettingHistoryDetails>

    @FormUrlEncoded
    @POST("transectionHistory.php")
    fun getBidHistory(
        @Field("member_id") memberId: String,
        @Field("date_from") dateFrom: String,
        @Field("date_to") dateTo: String
    ) : Call<BettingHistoryDetails>

    /**
     * Both star line histories take only the member id.
     */
    @FormUrlEncoded
    @POST("starLineTrasectionHistory.php")
    fun getStarLineHistory(
        @Field("member_id") memberId: String
    ) : Call<BettingHistoryDetails>

    @FormUrlEncoded
    @POST("starLineWinHistory.php")
    fun getStarLineWinHistory(@Field("member_id") memberId: String) : Call<BettingHistoryDetails>

    @FormUrlEncoded
    @POST("GetWinningTransactionDetails.php")
    fun getWinningHistory(
        @Field("member_id") memberId: String,
        @Field("date_from") dateFrom: String,
        @Field("date_to") dateTo: String
    ) : Call<BettingHistoryDetails>

    /**
     * The whole bet goes as one string under openGame_bet_datails; OpenGameRepo forwards it
     * unchanged.
     */
    @FormUrlEncoded
    @POST("openGame.php")
    fun postOpenGameDetails(@Field("openGame_bet_datails") gameDetails : String) : Call<OpenGameDetails>

    /**
     * Uses the same field key and reply type as the open game bet, so one payload string and one
     * handler fit both.
     */
    @FormUrlEncoded
    @POST("delhiGame.php")
    fun postDelhiGameDetails(@Field("openGame_bet_datails") gameDetails : String) : Call<OpenGameDetails>

    @POST("getDelhiGamePrice.php")
    fun getDelhiGameRate() : Call<DelhiRateDetails>

    @POST("getDelhiMarket.php")
    fun getDelhiMarket() : Call<DelhiMarketDetails>

    /**
     * A sangam bet sends each part as its own field rather than one payload string, and maps to
     * SangamGameDetails.
     */
    @FormUrlEncoded
    @POST("sangamBat.php")
    fun postSangamGame(
        @Field("member_id") memberId: String,
        @Field("market_id") marketId: String,
        @Field("market_name") marketName: String,
        @Field("game_name") gameName: String,
        @Field("game_id") gameId: String,
        @Field("choice_id") choiceId: String,
        @Field("bat_number_sangam_one") batNumberOne: String,
        @Field("bat_number_sangam_second") batNumberSecond: String,
        @Field("bet_type") betType: String,
        @Field("bat_amount") betAmount: String
    ) : Call<SangamGameDetails>

    /**
     * The star line bid sends one string under star_line_bid and reuses OpenGameDetails for its
     * reply.
     */
    @FormUrlEncoded
    @POST("starLineBid.php")
    fun postStarLineBid(@Field("star_line_bid") starDetails : String) : Call<OpenGameDetails>

    /**
     * Amount and transaction id go as text; PaymentType is the only capitalised key here.
     */
    @FormUrlEncoded
    @POST("addMoney.php")
    fun postAddPoint(
        @Field("member_id") memberId: String,
        @Field("amount") amount: String,
        @Field("transection_id") transactionId: String,
        @Field("PaymentType") type: String
    ) : Call<AddPointData>

    @FormUrlEncoded
    @POST("sendNotficationDetails.php")
    fun postDeviceToken(
        @Field("member_id") memberId : String,
        @Field("token") token: String
    ) : Call<PushTokenDetails>

    /**
     * Bank and UPI details post to the same script; the request differs only in the fields sent
     * alongside member_id and status.
     */
    @FormUrlEncoded
    @POST("updateMemberPaymentDetails.php")
    fun postBankDetails(
            @Field("member_id") memberId : String,
            @Field("status") status : String,
            @Field("ac_holder_name") name : String,
            @Field("account_no") accountNo : String,
            @Field("ifsc_code") ifscCode : String,
            @Field("bank_name") bankName : String,
            @Field("branch_name") branchName : String
    ) : Call<CommonResponseDetails>

    /**
     * The UPI number goes under mobileno, with the same member_id and status keys as the bank
     * form.
     */
    @FormUrlEncoded
    @POST("updateMemberPaymentDetails.php")
    fun postUPIDetails(
            @Field("member_id") memberId: String,
            @Field("status") status: String,
            @Field("mobileno") mobileno: String
    ): Call<CommonResponseDetails>

    @FormUrlEncoded
    @POST("change_password.php")
    fun postChangePassword(
        @Field("member_id") member_id: String,
        @Field("member_password_old") member_password_old: String,
        @Field("new_password") new_password: String
    ) : Call<CommonResponseDetails>

    /**
     * The reply maps to WithdrawPointData, whose message key is the capitalised Message.
     */
    @FormUrlEncoded
    @POST("withdrawalrequest.php")
    fun postWithdrawPoint(
            @Field("member_id") memberId: String,
            @Field("amount") amount: String
    ): Call<WithdrawPointData>

    @FormUrlEncoded
    @POST("transectionId.php")
    fun postTransectionId(@Field("member_id") memberId: String) : Call<TransactionIdData>

    /**
     * Banner images, star line markets and star line rates are bodiless POSTs like the game rate
     * call.
     */
    @POST("offerTable.php")
    fun getBannerImages() : Call<BannerImageDetails>

    @POST("starLineMarketList.php")
    fun getStarLineMarket() : Call<StarLineMarketListDetails>

    @POST("starLineRate.php")
    fun getStarLineRate() : Call<StarLineRateDetails>
}
