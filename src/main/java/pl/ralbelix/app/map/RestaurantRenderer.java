/*
 * Draws restaurant markers for the maps clustering library. Groups of two or more items become a
 * cluster icon drawn from the icon_cluster layout. Single items get the shared marker drawable,
 * titled with the restaurant's name and address. Both kinds of icon are built once and then
 * reused.
 */
package pl.ralbelix.app.map;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import pl.ralbelix.app.R;

public class RestaurantRenderer extends DefaultClusterRenderer<RestaurantClusterItem> {
    protected BitmapDescriptor           mMarkerBitmapDescriptor;
    protected IconGenerator              mIconGenerator;
    /**
     * Cache of cluster icons keyed by bucket; entries are only added, never removed.
     */
    private SparseArray<BitmapDescriptor> mClusterIcons = new SparseArray<>();

    public RestaurantRenderer(Context context, GoogleMap map, ClusterManager<RestaurantClusterItem> clusterManager) {
        super(context, map, clusterManager);
        mIconGenerator = new IconGenerator(context);
        mIconGenerator.setContentView(LayoutInflater.from(context).inflate(R.layout.icon_cluster, null));
        // With no background, the bitmap contains only the inflated layout.
        mIconGenerator.setBackground(null);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<RestaurantClusterItem> cluster) {
        return cluster.getSize() > 1;
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<RestaurantClusterItem> cluster, MarkerOptions markerOptions) {
        // Clusters whose sizes fall in the same bucket share one icon, so the text comes from the
        // bucket rather than the exact size. The bitmap is built only the first time a bucket is
        // seen.
        int bucket = getBucket(cluster);
        BitmapDescriptor descriptor = mClusterIcons.get(bucket);
        if(descriptor == null) {
            descriptor = BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon(getClusterText(bucket)));
            mClusterIcons.put(bucket, descriptor);
        }

        markerOptions.icon(descriptor);
    }

    @Override
    protected void onBeforeClusterItemRendered(RestaurantClusterItem item, MarkerOptions markerOptions) {
        // Created lazily on the first item rendered, then shared by every item marker.
        if (mMarkerBitmapDescriptor == null)
        mMarkerBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.marker);

        markerOptions.title(item.getRestaurant().getName());
        markerOptions.snippet(item.getRestaurant().getAddress());
        markerOptions.icon(mMarkerBitmapDescriptor);
    }
}
