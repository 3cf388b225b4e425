// Stand-in for the Fabric SDK (a crash-reporting service, not reached here): a feature that
// Fabric.with starts; the stand-in's kits do nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
