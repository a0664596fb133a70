/* Stand-in for Fabric's Kit (the Fabric service is shut down and not served): the type of the kits handed to Fabric.with. */
package io.fabric.sdk.android;

public abstract class Kit {
}
