/*
 * Rebuilds AppAccordionView.AccordionInfo from a parcel: the constructor consumes its part first,
 * then the state int is read, so the writer must put state after that part.
 */
package jp.gr.java_conf.fum.android.view;

import android.os.Parcel;
import android.os.Parcelable;

final class AccordionInfoCreator implements Parcelable.Creator {
	public final Object[] newArray(int size) {
		return new AppAccordionView.AccordionInfo[size];
	}

	public final Object createFromParcel(Parcel parcel) {

		AppAccordionView.AccordionInfo accordionInfo = new AppAccordionView.AccordionInfo(parcel);
		accordionInfo.state = parcel.readInt();

		return accordionInfo;
	}
}
