/*
 * Shows notifications in a RecyclerView. Each row inflates cell_notification and fills its title,
 * message and date from the Notificationlist at that position. The three view lookups happen once
 * per holder, when it is created. After that, binding only sets text, so recycled rows just get
 * new values.
 */
package golden.khaiwal.xyz.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.models.notification.Notificationlist

class NotificationListAdapter(private val list: List<Notificationlist>) :
    RecyclerView.Adapter<NotificationListAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView = view.findViewById(R.id.tvTitle)
        var tvMessage: TextView = view.findViewById(R.id.tvMessage)
        var tvDate: TextView = view.findViewById(R.id.tvDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.cell_notification, parent, false)
    )

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.tvTitle.text = item.title
        holder.tvMessage.text = item.message
        holder.tvDate.text = item.date
    }

    /**
     * The row count follows the given list, so an empty list shows no rows.
     */
    override fun getItemCount() = list.size
}
