/* Stand-in for the Tapjoy SDK's TJActionRequest (not served here): the request type in purchase and reward callbacks, which the stand-in never makes. */
package com.tapjoy;

public interface TJActionRequest {
}
