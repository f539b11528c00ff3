/*
 * Home screen that pulls admin, profile, banner and Delhi market data and wires the taps that lead
 * to funding, withdrawal, game and history screens. A refresh starts two requests, for admin
 * details and for banners. Admin details are stored in SharedData, and the reply then asks for the
 * profile. A good profile reply is cached, updates the wallet title and asks for the market list,
 * so these three calls always run in that order. Each reply arrives through a callback this
 * fragment implements, and most of them write to SharedData, which other screens also read.
 */
package golden.khaiwal.xyz.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.techiness.progressdialoglibrary.ProgressDialog
import golden.khaiwal.xyz.MainActivity
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.adapters.DelhiMarketListAdapter
import golden.khaiwal.xyz.databinding.FragmentHomeBinding
import golden.khaiwal.xyz.models.admin.AdminDetails
import golden.khaiwal.xyz.models.banner_image_details.BannerImage
import golden.khaiwal.xyz.models.banner_image_details.BannerImageDetails
import golden.khaiwal.xyz.models.delhi.market.DelhiMarket
import golden.khaiwal.xyz.models.delhi.market.DelhiMarketDetails
import golden.khaiwal.xyz.models.profile.ProfileDetails
import golden.khaiwal.xyz.services.admin.AdminRepo
import golden.khaiwal.xyz.services.admin.ProfileRepo
import golden.khaiwal.xyz.services.bannerImage.BannerImagesRepo
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.common.SharedPrefs
import golden.khaiwal.xyz.services.delhi.DelhiMarketListRepo
import golden.khaiwal.xyz.ui.add_fund.AddFundActivity
import golden.khaiwal.xyz.ui.deshawar_games.deshawar_game_list.DeshawarGameListActivity
import golden.khaiwal.xyz.ui.game_rates.GameRatesActivity
import golden.khaiwal.xyz.ui.starline.SpecialGameActivity
import golden.khaiwal.xyz.ui.withdraw.WithdrawActivity
import golden.khaiwal.xyz.utils.Constants
import golden.khaiwal.xyz.utils.Utilities
import org.imaginativeworld.whynotimagecarousel.listener.CarouselListener
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

/**
 * Passes itself as the callback object to every repository and as the click listener of the market
 * adapter.
 */
class HomeFragment : Fragment(), ListViewActionsInterface, DelhiMarketListRepo.ApiCallback,
    ProfileRepo.ApiCallback, BannerImagesRepo.ApiCallback, AdminRepo.ApiCallback {

    /**
     * Non-null only between onCreateView and onDestroyView; replies that can come later check it
     * before touching views.
     */
    private var _binding: FragmentHomeBinding? = null
    private lateinit var progressDialog: ProgressDialog
    /**
     * Throws if used outside that window, so callbacks must test _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Replaced by each successful market reply and handed to the adapter, so the index of a tapped
     * grid item matches an index here.
     */
    private var delhiMarketList = ArrayList<DelhiMarket>()
    /**
     * Kept in the same order as the carousel items, so a slide position indexes its link here.
     */
    private var bannerImages = ArrayList<BannerImage>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // The dialog is shown by refresh and dismissed by whichever of the banner, profile or
        // market replies comes first.
        progressDialog = context?.let { ProgressDialog(it, 1) }!!
        updateUI()
        refresh()

        return root
    }

    private fun updateUI() {
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.app_name)
        // Reads the admin details cached when the view is built, and is not refreshed when a later
        // admin reply arrives.
        binding.tv1.text = SharedData.adminDetails?.whatsapp_number

        binding.ll1.setOnClickListener {
            context?.let { it1 ->
                Utilities.openWhatsapp(
                    activity as AppCompatActivity,
                    it1, binding.tv1.text.toString()
                )
            }
        }
        binding.ll2.setOnClickListener {
            // The ll2 and ll3 handlers launch the same activity; the only difference is this value
            // written to SharedData first.
            SharedData.specialGameType = Constants.SpecialGameType.STARTLINE
            activity?.let {
                it.startActivity(Intent(it, SpecialGameActivity::class.java))
            }

        }
        binding.addFundLy.setOnClickListener {
            activity?.let { it.startActivity(Intent(it, AddFundActivity::class.java)) }
        }

        binding.withLy.setOnClickListener {
            activity?.let { it.startActivity(Intent(it, WithdrawActivity::class.java)) }
        }

        binding.ll3.setOnClickListener {
            SharedData.specialGameType = Constants.SpecialGameType.DELHI
            activity?.let {
                it.startActivity(Intent(it, SpecialGameActivity::class.java))
            }

        }

        binding.ll4.setOnClickListener {
            // The link opens only when the cached admin details carry a payment-proof value.
            if (activity != null && context != null && SharedData.adminDetails?.payment_proof != null) {
                context?.let {
                    SharedData.adminDetails?.payment_proof?.let { it1 ->
                        Utilities.openLink(
                            activity as AppCompatActivity,
                            it, it1
                        )
                    }
                }
            }
        }


        binding.ll7.setOnClickListener {
            activity?.let { it.startActivity(Intent(it, WithdrawActivity::class.java)) }
        }


        binding.tvAction2.setOnClickListener {
            activity?.let {
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_BID
                // Launches through the fragment rather than the activity, after setting the
                // history type to DELHI_BID.
                startActivity(Intent(it, MainActivity::class.java))
            }
        }


        binding.ll5.setOnClickListener {
            activity?.let { it.startActivity(Intent(it, GameRatesActivity::class.java)) }
        }

        binding.ll8.setOnClickListener {
            activity?.let { it.startActivity(Intent(it, AddFundActivity::class.java)) }
        }

        binding.homePageSwipe.isEnabled = true
        binding.homePageSwipe.setOnRefreshListener {
            refresh()
        }

        // Visibility is fixed from the profile cached at view creation, so a later profile reply
        // leaves it as it was until the view is rebuilt. textView6 is hidden in both branches.
        if (SharedData.profileDetails?.member_status?.lowercase() == "active") {
            binding.cardView.visibility = View.VISIBLE
            binding.view.visibility = View.VISIBLE
            binding.textView6.visibility = View.GONE
        } else {
            binding.cardView.visibility = View.GONE
            binding.view.visibility = View.GONE
            binding.textView6.visibility = View.GONE
        }


    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun refresh() {
        progressDialog.show()
        // The banner request runs on its own, while the admin reply is what chains on to the
        // profile request.
        AdminRepo.getAdminDetails(this)
        BannerImagesRepo.getBannerImageDetails(this)
    }

    override fun adminResponse(model: AdminDetails?, error: String) {
        if (error.isEmpty()) {
            // only an explicitly empty admin list leaves the stored details untouched
            if (model?.adminData?.size != 0) {
                // A null model or a null list also passes the check above, and then adminDetails
                // becomes null.
                SharedData.adminDetails = model?.adminData?.first()
            }
        }
        // The profile is requested even when the admin call failed, and is skipped only when no
        // member_id is logged in.
        SharedData.loginDetails?.member_id?.let {
            ProfileRepo.getProfileDetails(
                it,
                this
            )
        }
    }

    override fun DelhiMarketListResponse(model: DelhiMarketDetails?, error: String) {
        progressDialog.dismiss()
        if (error.isEmpty()) {
            // No _binding check is made here; the UI work runs only if the fragment still has an
            // activity.
            if (model != null && model.status == "success") {
                activity?.runOnUiThread {
                    // The list must be an ArrayList at runtime, or this cast throws.
                    delhiMarketList = model.marketList as ArrayList<DelhiMarket>
                    loadDelhiMarketList(delhiMarketList)
                }
            }
        }

    }

    /**
     * Builds a fresh adapter and a two-column grid on each call, so each reply replaces the whole
     * list.
     */
    private fun loadDelhiMarketList(marketList: java.util.ArrayList<DelhiMarket>) {
        val marketListRecyclerView = binding.listMarket
        val adapter = DelhiMarketListAdapter(marketList, this@HomeFragment)
        // initializing layout manager needed for the
        // recycler view
        val manager = GridLayoutManager(context, 2)
        // the layout manager is set
        marketListRecyclerView.layoutManager = manager
        // item animator is set to the recycler view
        marketListRecyclerView.itemAnimator = DefaultItemAnimator()
        // set the adapter to the recycler view
        marketListRecyclerView.adapter = adapter
    }

    /**
     * Ends the pull-to-refresh indicator. It also caches the profile in SharedData and as JSON
     * under "keyProfileDetails", so both stay in step. A reply that comes after the view is gone
     * is dropped: the next view refreshes again.
     */
    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        if (_binding == null) return
        binding.homePageSwipe.isRefreshing = false
        if (model != null && model.status != "failure") {
            // A null profile list passes this check, and then profileDetails is set to null.
            if (model.profile_details?.size != 0) {
                SharedData.profileDetails = model.profile_details?.first()
                val json = SharedData.gson.toJson(SharedData.profileDetails)
                activity?.let { it1 ->
                    SharedPrefs.setData(
                        it1,
                        "keyProfileDetails",
                        json
                    )
                }
                // The balance is appended to the currency string, for example "150" after it. A
                // null balance appears as the text "null".
                MainActivity.wallet.title =
                    getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
                MainActivity.reload()
                // Markets are requested only after a good profile reply, which ends the admin,
                // profile and market chain.
                DelhiMarketListRepo.getMarketDetailsList(this)
            }
        }
    }

    override fun bannerImageResponse(model: BannerImageDetails?, error: String) {
        progressDialog.dismiss()
        // Banners that come after the view is gone are dropped: the next view asks again.
        if (_binding == null) return
        val carouselItemList: ArrayList<CarouselItem> = ArrayList()

        // A failed or empty reply still reaches loadImageSlider with an empty list, which clears
        // the slides. bannerImages then keeps its old entries.
        if (model != null && model.status.lowercase() == "success" && model.alloffercode != null) {
            if (model.alloffercode.isNotEmpty()) {
                // The list must be an ArrayList at runtime, or this cast throws.
                bannerImages = model.alloffercode as ArrayList<BannerImage>

                for (singleImage in model.alloffercode) {
                    carouselItemList.add(
                        CarouselItem(
                            singleImage.offerimages,
                            ""
                        )
                    )
                }
            }
        }
        loadImageSlider(carouselItemList)
    }

    private fun loadImageSlider(carouselItemList: ArrayList<CarouselItem>) {
        // Runs on every banner reply, so the carousel is set up again and registered with the
        // lifecycle each time.
        binding.carousel.registerLifecycle(lifecycle)
        binding.carousel.showNavigationButtons = false
        binding.carousel.autoWidthFixing = true
        binding.carousel.autoPlay = true
        // Slides advance every 3000 ms unless touched, because touchToPause is on.
        binding.carousel.autoPlayDelay = 3000
        binding.carousel.touchToPause = true
        binding.carousel.infiniteCarousel = true
        binding.carousel.setData(carouselItemList)
        // The banner reply is what ends the swipe indicator when no profile request was made.
        binding.homePageSwipe.isRefreshing = false
        binding.carousel.carouselListener = object : CarouselListener {

            // Triggered when you clicked on a slide item.
            override fun onClick(position: Int, carouselItem: CarouselItem) {
                // Positions line up with bannerImages because items were added in the same order
                // from the same list.
                val link = bannerImages[position].url
                if (link.isNotEmpty()) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    activity?.startActivity(intent)
                }
            }
        }
    }

    override fun onItemClick(pos: Int) {
        // The other market selections are cleared so that only the Delhi market is marked as
        // chosen.
        SharedData.selectedMarket = null
        SharedData.selectedStarLineMarket = null
        SharedData.calledFromStarline = false

        // Uses the same list the adapter was built from, so pos matches the tapped item.
        SharedData.selectedDelhiMarket = delhiMarketList.get(pos)
        SharedData.calledFromDelhiMarket = true

        startActivity(
            Intent(
                context,
                DeshawarGameListActivity::class.java
            )
        )
    }

    override fun resultChartButtonClicked(url: String) {
        TODO("Not yet implemented")
    }

}
