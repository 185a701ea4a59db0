// Stand-in for FirebaseUI auth: the provider-list helper (a = turn provider names into the list
// FlowParameters takes; here the names themselves).
package com.firebase.ui.auth.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class k {

	public static List<String> a(Context context, ArrayList<String> providers) {
		return providers;
	}
}
