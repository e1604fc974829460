/*
 * An empty class with no fields or methods.
 */
package com.belnoro.donor.abc;

public class RoundImage {
}
