package pl.ralbelix.app.map;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;

/**
 * The clustering algorithm that RestaurantsFragment wraps in a PreCachingAlgorithmDecorator;
 * maps-utils' distance-based algorithm does the clustering.
 */
public class OptimizedNonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem>
        extends NonHierarchicalDistanceBasedAlgorithm<T> {
}
