// Stand-in for FirebaseUI auth: ProviderHelper (getProviderParcels turns provider names into the
// list FlowParameters takes; here the names themselves).
package com.firebase.ui.auth.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ProviderHelper {

	public static List<String> getProviderParcels(Context context, ArrayList<String> providers) {
		return providers;
	}
}
