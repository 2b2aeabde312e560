/*
 * Groups request types under one Parcelable type so they can be written into Parcels.
 */
package com.sydera.endocrinology.service;

import android.os.Parcelable;

public interface Request extends Parcelable {
}
