/*
 * Fills the place list rows with each place's name, distance, address, rating, open status and
 * first photo. When lastLocation is set, the distance is worked out here from it with the
 * spherical law of cosines. Otherwise the place's own distance text is shown. A tap goes through
 * HomePlaceClickListener, which reads the position kept in the row's tag and hands it to
 * clickHandler as a single item.
 */
package app.navigation.places

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ClickHandler
import com.torvano.citymap.ui.home.HomeFragment
import com.bumptech.glide.Glide
import com.torvano.citymap.R
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin
import unnamed.PlacesData

/**
 * places is read by index on every bind and by getItemCount, so a change to it shows only after
 * the adapter is notified.
 */
class HomePlaceListAdapter(val clickHandler: ClickHandler, val places: ArrayList<PlacesData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The row is inflated with the parent for its layout params but not attached, since
     * RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(group: ViewGroup, i: Int):  PlaceViewHolder {

        val view = LayoutInflater.from(group.context)
            .inflate(R.layout.adapter_home_place_list, group, false)
        return PlaceViewHolder(view)
    }

    /**
     * While null, each row shows the place's stored distance text; once set, every later bind
     * computes the distance from it.
     */
    var lastLocation: Location? = null
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, i: Int) {
        val holder = vh as PlaceViewHolder
        holder.titleText.setText(places.get(i).name)

        // Great-circle distance from the last known location
        val dis = if (lastLocation!=null) {
            // theta is the longitude difference in degrees; it is turned to radians together with
            // both latitudes in the formula below.
            val theta = lastLocation!!.longitude - places.get(
                i
            ).geometry?.location?.lng!!
            var dist = sin(toRadians(lastLocation!!.latitude)) * sin(
                toRadians(
                    places.get(
                        i
                    ).geometry?.location?.lat!!
                )
            ) + cos(toRadians(lastLocation!!.latitude)) * cos(
                toRadians(
                    places.get(i).geometry?.location?.lat!!
                )
            ) * cos(toRadians(theta))
            // The cosine can drift just past 1 for near-identical points, so it is capped at 1 for acos.
            dist = acos(dist.coerceAtMost(1.0))
            // Converts radians to degrees, then degrees times 60 times 1.1515 miles, times 1.609344
            // for kilometres. For example, 1 degree gives about 111.19 km.
            dist = dist * 180.0 / PI
            dist *= 60 * 1.1515 * 1.609344
            "${roundDistance(dist).toString()} km"
        }else{
            // With no location, the place's distance string is shown as it came.
            places.get(i).distance
        }
        holder.distanceText.setText(dis)
        holder.addressText.setText(places.get(i).vicinity)
        // A null rating shows 0.0 and a null count 0, giving "0.0 (0 Ratings)"; a rating of 4.4
        // formats to 4.40 and prints as 4.4.
        holder.ratingText.setText(
            "${roundDistance(places.get(i).rating ?: 0.0)} (${places.get(i).userRatingsTotal ?: 0} Ratings)"
        )
        var drawable: Int
        // Three cases: no opening hours gives NA with a black dot, openNow true gives Open with a
        // green dot, and openNow false or null gives Closed with a red dot.
        if (places.get(i).openingHours != null) {
            if (places.get(i).openingHours?.openNow == true) {
                holder.statusText.setText("Status : Open")
                drawable = R.drawable.ic_green_record_black_24dp
            } else {
                holder.statusText.setText("Status : Closed")
                drawable = R.drawable.ic_red_record_black_24dp
            }
        } else {
            holder.statusText.setText("Status : NA")
            drawable = R.drawable.ic_black_record_black_24dp
        }
        holder.statusText.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
        // Only the first photo's reference is requested; the same icon stands in while loading and
        // on error.
        if ((places.get(i).photos != null) && (places.get(i).photos!!.size > 0)) {
            Glide.with(holder.imageView).load(HomeFragment.placesUrl() + "/maps/api/place/photo?maxwidth=400&photoreference=${places.get(i).photos!!.get(0).photoReference}&key=YOUR_API_KEY")
                .placeholder(R.drawable.ic_image)
                .error(R.drawable.ic_image)
                .into(holder.imageView)
        } else {
            // The icon is set explicitly so that a recycled row does not keep the photo of the
            // place it showed before.
            holder.imageView.setImageResource(R.drawable.ic_image)
        }
        // The row position is stored for HomePlaceClickListener. A new listener is set on every bind,
        // so a recycled row reports its current position.
        holder.mainLayout.tag = i
        holder.mainLayout.setOnClickListener(HomePlaceClickListener(this))
    }

    /**
     * Degrees to radians: 180 gives PI.
     */
    fun toRadians(inputNum: Double): Double {
        return inputNum * PI / 180.0
    }
    fun  roundDistance(value: Double): Double{
        return DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).apply { roundingMode = RoundingMode.CEILING }.format(value).toDouble()
    }

    override fun getItemCount(): Int {
        return places.size
    }


    /**
     * Each row view is looked up once, when the holder is made, so binds don't search the layout
     * again.
     */
    class PlaceViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val titleText: AppCompatTextView = itemView.findViewById(R.id.titleTV)
        val distanceText: AppCompatTextView = itemView.findViewById(R.id.distanceTV)
        val addressText: AppCompatTextView = itemView.findViewById(R.id.addressTV)
        val ratingText: AppCompatTextView = itemView.findViewById(R.id.ratingTV)
        val statusText: AppCompatTextView = itemView.findViewById(R.id.statusTV)
        val imageView: AppCompatImageView = itemView.findViewById(R.id.imageIV)
        val mainLayout: LinearLayout = itemView.findViewById(R.id.mainLL)
    }



}
