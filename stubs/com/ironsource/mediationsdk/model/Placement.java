// Stand-in for the IronSource SDK's placement of a rewarded video.
package com.ironsource.mediationsdk.model;

/**
 * Empty here; the SDK's placement carries a reward name and amount.
 */
public class Placement {
}
