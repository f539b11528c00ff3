/*
 * Shows one kind of history, chosen before the fragment is made, from HistoryRepo. The from and to
 * fields hold yyyy-MM-dd text, which is both shown and sent. Any date pick reloads the list.
 * Replies go through bettingHistoryResponse, which ignores them once the view has been destroyed.
 * HistoryRepo decides whether the date row appears and which list the reply yields.
 */
package golden.khaiwal.xyz.ui.history

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import golden.khaiwal.xyz.adapters.WalletStatementListAdapter
import golden.khaiwal.xyz.databinding.FragmentHistoryBinding
import golden.khaiwal.xyz.models.history.BettingHistoryDetails
import golden.khaiwal.xyz.services.admin.HistoryRepo
import golden.khaiwal.xyz.services.common.SharedData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The history of SharedData.selectedHistoryType; the calls that take a range get a from / to date,
 * today by default, and the list reloads when one changes.
 */
class HistoryFragment : Fragment(), HistoryRepo.ApiCallback {

    private var _binding: FragmentHistoryBinding? = null
    private val binding get() = checkNotNull(_binding)
    /**
     * Read once, when the fragment is built. A later change to selectedHistoryType does not affect
     * this instance.
     */
    private val type = SharedData.selectedHistoryType
    /**
     * Locale.ROOT keeps the date text the same on every device, which matters because that text is
     * sent as it stands.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHistoryBinding.inflate(inflater, container, false)
        (activity as AppCompatActivity).supportActionBar?.title = type.getTitle()
        binding.listHistory.layoutManager = LinearLayoutManager(context)
        // Both ends start at today, so the first request covers a single day.
        val today = format.format(Calendar.getInstance().time)
        binding.tvDateFrom.text = today
        binding.tvDateTo.text = today
        binding.tvDateFrom.setOnClickListener { pickDate(binding.tvDateFrom) }
        binding.tvDateTo.setOnClickListener { pickDate(binding.tvDateTo) }
        // The row shows only for types that HistoryRepo says take dates, but reload sends both
        // dates either way.
        binding.dateRow.visibility = if (HistoryRepo.takesDates(type)) View.VISIBLE else View.GONE
        reload()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that replies arriving after the view is gone are dropped by
        // bettingHistoryResponse.
        _binding = null
    }

    private fun pickDate(field: TextView) {
        // Opens the picker at the field's current date. The text is only ever written by this
        // format, so parsing it back succeeds.
        val day = Calendar.getInstance().apply { time = format.parse(field.text.toString())!! }
        DatePickerDialog(requireContext(), { _, year, month, dayOfMonth ->
            day.set(year, month, dayOfMonth)
            field.text = format.format(day.time)
            // Every pick reloads, so changing both ends sends two requests.
            reload()
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * member_id is null when no login is held, and it is passed to HistoryRepo as it is.
     */
    private fun reload() = HistoryRepo.postHistoryDetails(
        type, SharedData.loginDetails?.member_id, binding.tvDateFrom.text.toString(), binding.tvDateTo.text.toString(), this
    )

    override fun bettingHistoryResponse(model: BettingHistoryDetails?, error: String) {
        // Returns when the view has been destroyed before the reply arrived.
        val view = _binding ?: return
        // A null model gives an empty list, which still replaces the adapter so any old rows
        // disappear.
        val list = model?.let { HistoryRepo.historyList(type, it) }.orEmpty()
        view.listHistory.adapter = WalletStatementListAdapter(list)
        // Toasts only while the fragment still has a context.
        if (error.isNotEmpty() || list.isEmpty()) context?.let { SharedData.toastError(it, "No history found") }
    }
}
