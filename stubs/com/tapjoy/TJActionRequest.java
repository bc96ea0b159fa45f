// Stand-in for the Tapjoy SDK: an action request of a placement.
package com.tapjoy;

public interface TJActionRequest {
}
