/*
 * Binds PlacesData items to rows that show name, distance, address, rating and open status. When
 * userLocation is set, the distance is computed from coordinates; otherwise the item's own
 * distance text is shown. Row taps go through PlaceClickListener to clickHandler. Binding the last
 * item also calls clickHandler with "LOAD_MORE" so the caller can fetch the next page.
 */
package app.navigation.places

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ClickHandler
import com.torvano.citymap.R
import unnamed.PlacesData
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

class PlaceListAdapter(val clickHandler: ClickHandler, private val placesList: ArrayList<PlacesData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read at each bind, so a change affects only rows bound after it is set.
     */
    var userLocation : Location? = null

    class PlaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView: AppCompatTextView = view.findViewById(R.id.titleTV)
        val distanceView: AppCompatTextView = view.findViewById(R.id.distanceTV)
        val addressView: AppCompatTextView = view.findViewById(R.id.addressTV)
        val ratingView: AppCompatTextView = view.findViewById(R.id.ratingTV)
        val statusView: AppCompatTextView = view.findViewById(R.id.statusTV)
        val mainLayout: LinearLayout = view.findViewById(R.id.mainLL)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PlaceViewHolder

        viewHolder.titleView.text = placesList[position].name
        // minOf clamps the cosine sum at 1.0, so rounding error for identical or very close points
        // cannot push acos out of range and return NaN.
        if (userLocation != null) {
            // Spherical law of cosines: acos gives the central angle in radians, which is turned
            // into degrees and multiplied by 111.19 km per degree. For example, two points one degree
            // of latitude apart give 111.19. A place with no geometry or location throws here.
            viewHolder.distanceView.text = "${roundDistance(
                acos(minOf(1.0,
                    sin(toRadians(userLocation!!.latitude))
                        * sin(toRadians(placesList[position].geometry?.location?.lat!!))
                        + cos(toRadians(userLocation!!.latitude)) * cos(
                        toRadians(
                            placesList[position].geometry?.location?.lat!!
                        )
                    ) * cos(toRadians(userLocation!!.longitude - placesList[position].geometry?.location?.lng!!)))
                ) * 180.0 / Math.PI * 111.19
            )} km"
        } else {
            // This is the fallback text the item already carries, used when no user location is
            // known.
            viewHolder.distanceView.text = placesList[position].distance
        }
        viewHolder.addressView.text = placesList[position].vicinity
        // The rating is rounded up to two decimals; a missing rating shows 0.0 and a missing count
        // shows 0.
        viewHolder.ratingView.text = "${roundDistance(placesList[position].rating ?: 0.0)} (${placesList[position].userRatingsTotal ?: 0} Ratings)"
        if (placesList[position].openingHours != null){
            if (placesList[position].openingHours.openNow) {
                viewHolder.statusView.text = "Status : Open"
                viewHolder.statusView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_green_record_black_24dp,
                    0,
                    0,0
                )
            }else{
                viewHolder.statusView.text = "Status : Closed"
                viewHolder.statusView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_red_record_black_24dp,
                    0,
                    0,0
                )
            }
        }else {
            viewHolder.statusView.text = "Status : NA"
            viewHolder.statusView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_black_record_black_24dp,
                0,
                0,0
            )
        }
        // PlaceClickListener reads the position back from this tag.
        viewHolder.mainLayout.tag = position
        // A new listener is made on every bind. It holds only the adapter and takes the position
        // from the tag set just above.
        viewHolder.mainLayout.setOnClickListener(PlaceClickListener(this))

        // This fires every time the last row is bound again, for example after scrolling away and
        // back. The handler may therefore get repeated LOAD_MORE calls for the same position.
        if (position==placesList.size-1){
            clickHandler.onItemClick(position,"LOAD_MORE")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_place_list, parent, false)
        return PlaceViewHolder(view)
    }

    /**
     * Converts degrees to radians; 180.0 gives Math.PI.
     */
    private fun toRadians(value: Double)
    = value * Math.PI / 180.0

    private fun roundDistance(value: Double): Double {
        val df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
        df.roundingMode = RoundingMode.CEILING
        val result = df.format(value)
        return result.toDouble()
    }

    override fun getItemCount(): Int {
        return placesList.size
    }
}
