/*
 * Signs a member in three ways: an email and password form checked through the presenter, or a
 * Google or Facebook identity-provider flow whose credential is used to sign in to Firebase. For
 * the provider flows, the chosen IDPProvider gets activity results in onActivityResult and reports
 * to onSuccess, which signs in to FirebaseAuth and then asks the presenter for the user's status.
 * The presenter's show* callbacks then register the user or load a token, and every token path
 * ends in completeLogin, which stores the member, loads cookbooks and leaves for the next screen.
 * currentUser is shared state: only the auth listener sets it, and the status, completion and
 * Firebase callbacks all read it, so they depend on that listener having run first.
 */
package com.zalmerex.seldelix.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.provider.IDPResponse;
import com.firebase.ui.auth.provider.IDPProvider;
import com.firebase.ui.auth.ui.FlowParameters;
import com.firebase.ui.auth.util.ProviderHelper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.api.PresenterFactory;
import com.zalmerex.seldelix.api.RecipePresenter;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.cookbook.CookbookActivity;
import com.zalmerex.seldelix.cookbook.CookbookController;
import com.zalmerex.seldelix.dao.PropertiesDao;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.home.NavigationDrawer;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.MemberVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Gets provider results through IDPCallback and presenter replies through the overridden
 * BaseActivity show* methods.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		IDPProvider.IDPCallback, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

	private EditText emailField;
	private EditText passwordField;
	private LoginAttempt loginAttempt = null;
	private View progressView;
	private View loginFormView;
	private RecipePresenter memberApi = null;
	private int signInRequestCode = 0xFFFF;
	/**
	 * Set only by authListener when Firebase reports a signed-in user.
	 */
	private FirebaseUser currentUser = null;
	private boolean isFacebookLogin = false;
	private com.facebook.CallbackManager callbackManager = null;
	private AccessToken accessToken = null;
	private String idpToken = "";
	/**
	 * Replaced each time a Google or Facebook flow starts, so activity results go to the provider
	 * created last.
	 */
	IDPProvider authProvider = null;
	private FirebaseAuth firebaseAuth;
	private FirebaseAuth.AuthStateListener authListener;
	protected com.firebase.ui.auth.ui.ActivityHelper uiHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set up the login form.
		setContentView(R.layout.activity_login);
		emailField = (EditText) findViewById(R.id.email);
		passwordField = (EditText) findViewById(R.id.password);
		passwordField
				.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView, int id,
												  KeyEvent keyEvent) {
						// The IME_NULL and custom login actions run the same check as the login
						// button, and returning true consumes the key event.
						if (id == R.id.login || id == EditorInfo.IME_NULL) {
							attemptLogin();
							return true;
						}
						return false;
					}
				});

		loginFormView = findViewById(R.id.login_form);
		progressView = findViewById(R.id.login_progress);

		setupToolbar("Login");
		initPresenter();
		// The presenter comes from the factory only when the field is still unset.
		if (memberApi == null) {
			memberApi = PresenterFactory.create(this);
		}

		firebaseAuth = FirebaseAuth.getInstance();

		findViewById(R.id.sign_in_button)
				.setOnClickListener(this);
		// Registered in onStart and removed in onStop, so currentUser is updated only while the
		// activity is started.
		authListener = new FirebaseAuth.AuthStateListener() {

			@Override
			public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
				FirebaseUser user =
						firebaseAuth.getCurrentUser();
				if (user != null) {
					String userId = user.getEmail();
					Toast.makeText(currentContext, "SignedIn as : " + userId, Toast.LENGTH_LONG).show();
					currentUser = user;
				}
			}
		};

		ArrayList<String> authProviders = new ArrayList<String>();
		authProviders.add("facebook");
		authProviders.add("google");

		// Lists the facebook and google providers, but is used only to build the base intent for
		// uiHelper, whose theme is applied here and whose dialog is dismissed in onDestroy.
		FlowParameters flowParameters = new FlowParameters(
				"RecipeAppAndroid",
				ProviderHelper.getProviderParcels(currentContext, authProviders),
				AuthUI.getDefaultTheme(),
				R.drawable.td_logo,
				getString(R.string.terms_of_service),
				false
		);
		uiHelper = new com.firebase.ui.auth.ui.ActivityHelper(this,
				com.firebase.ui.auth.ui.ActivityHelper.createBaseIntent(currentContext, LoginActivity.class, flowParameters));
		uiHelper.configureTheme();
	}


	private void attemptLogin() {
		// Reset errors.
		emailField.setError(null);
		passwordField.setError(null);

		// Store values at the time of the login attempt.
		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Email is checked before password, so only one field gets an error; with both fields
		// empty, only the email shows the error and takes focus.
		if (TextUtils.isEmpty(email)) {
			emailField.setError(getString(R.string.error_field_required));
			focusView = emailField;
			cancel = true;
		} else if (TextUtils.isEmpty(password)) {
			passwordField.setError(getString(R.string.error_field_required));
			focusView = passwordField;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// The attempt starts the login request on construction.
			loginAttempt = new LoginAttempt(email, password);

		}
	}


	/*google*/
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sign_in_button:

				startGoogleSignIn();
				break;
		}
	}

	private void startGoogleSignIn() {
		// The loading dialog is hidden only in completeLogin after a non-blank token arrives.
		showLoadingDialog();
		authProvider = new com.firebase.ui.auth.provider.GoogleProvider(this,
				com.firebase.ui.auth.provider.GoogleProvider.createParcel(getString(R.string.default_web_client_id)), null);
		authProvider.setAuthenticationCallback(this);
		authProvider.startLogin(this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Any exception from the provider's result handling is printed and swallowed, so the
			// activity stays open.
			authProvider.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		firebaseAuth.addAuthStateListener(authListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (authListener != null) {
			firebaseAuth.removeAuthStateListener(authListener);
		}
	}


	/*facebook*/
	public void onFBClick(View view) {
		isFacebookLogin = true;
		showLoadingDialog();
		authProvider = new com.firebase.ui.auth.provider.FacebookProvider(this, com.firebase.ui.auth.provider.FacebookProvider.createFacebookParcel(getString(R.string.facebook_app_id)));
		authProvider.setAuthenticationCallback(this);
		authProvider.startLogin(this);
	}

	public void attemptLogin(View view) {
		attemptLogin();
	}

	@Override
	public void showUserStatus(String status, ErrorMessage errorMessage) {
		super.showUserStatus(status, errorMessage);

		// The first provider id picks the registration call, matched without regard to case; for
		// example, status "valid" with providers ["google.com"] calls registerGoogleUser. An empty
		// provider list skips every branch.
		List<String> providerIds = currentUser.getProviders();
		if(providerIds.size() > 0) {
			if (status.equalsIgnoreCase("Valid")) {
				if (providerIds.get(0).equalsIgnoreCase("facebook.com")) {
					memberApi.registerFacebookUser(currentUser.getEmail(), currentUser.getUid(), AppUtils.getDeviceId(true));
				} else if (providerIds.get(0).equalsIgnoreCase("google.com")) {
					memberApi.registerGoogleUser(currentUser.getEmail(), currentUser.getUid(), AppUtils.getDeviceId(true));
				}
			} else if (status.equalsIgnoreCase("AwaitingActivation")) {
				AppUtils.showMessage(R.string.activation_required);
			} else if (status.equalsIgnoreCase("InvalidFormat")) {
				AppUtils.showMessage(R.string.invalid_format);
			} else if (status.equalsIgnoreCase("Registered")) {
				// An already registered user gets a token loaded instead of being registered
				// again.
				memberApi.loadUserToken(currentUser.getEmail());
			}
		}
	}

	@Override
	public void showUserToken(String token, ErrorMessage errorMessage) {
		super.showUserToken(token, errorMessage);
		// The token and both registration replies all end in completeLogin with the token they
		// received.
		completeLogin(token);
	}

	@Override
	public void showGoogleUserRegistered(String token, ErrorMessage errorMessage) {
		super.showGoogleUserRegistered(token, errorMessage);
		completeLogin(token);
	}

	@Override
	public void showFacebookUserRegistered(String token, ErrorMessage errorMessage) {
		super.showFacebookUserRegistered(token, errorMessage);
		completeLogin(token);
	}

	private void completeLogin(String token) {

		// A blank token does nothing, so the loading dialog stays up and the activity does not
		// finish.
		if (StringUtils.isNotBlank(token)) {
			// The member is stored through encoded properties; member_id is saved as an empty
			// string, and username and password are the values LoginAttempt put in BaseActivity.
			PropertiesDao dao = new PropertiesDao();
			dao.setEncodedProperty("member_id", "");
			dao.setEncodedProperty("is_member_registered", "true");
			dao.setEncodedProperty("member_display_name",
					currentUser.getDisplayName());
			dao.setEncodedProperty("username", username);
			dao.setEncodedProperty("password", password);
			dao.setEncodedProperty("unique_id", currentUser.getUid());
			dao.setEncodedProperty("user_token", token);
			MemberVO vo = new MemberVO();
			vo.setDisplayName(currentUser.getDisplayName());
			vo.setMember_id("");
			vo.setPassword(password);
			vo.setUsername(username);
			vo.setRegistered(true);
			vo.setUniqueID(currentUser.getUid());
			// The purchase flag is read back from stored properties, not from the login response.
			vo.setPurchased(Boolean.parseBoolean(dao
					.getEncodedProperty("is_purchased")));
			vo.setToken(token);
			AppState.setMember(vo);
			AppState.setLoggedIn(true);
			if (!StringUtils.isNotBlank(AppState.getMember().getToken())) {
				CookbookController controller = new CookbookController(this);
				controller.loadMemberCookbooks(Integer.parseInt(AppState.getMember().getMember_id()));
			} else {
				CookbookController controller = new CookbookController(this);
				controller.loadMemberCookbooks(0);
			}

			hideLoadingDialog();

			// Checked in order: the drawer's login prompt first, then a pending cookbook login
			// from ViewRecipeActivity, otherwise home. Each flag is reset before launching, so it
			// applies once.
			if(NavigationDrawer.loginPrompted){
				NavigationDrawer.loginPrompted = false;
				setupDrawer();
				Intent intent = new Intent(this, CookbookActivity.class);
				intent.putExtra("go_to_home", true);
				startActivity(intent);
			}else if (ViewRecipeActivity.cookbookLoginPending) {
				ViewRecipeActivity.cookbookLoginPending = false;
				Intent intent = new Intent(this, CookbookActivity.class);
				intent.putExtra("go_to_home", false);
				startActivity(intent);
			} else {
				launchActivity(HomeActivity.class);
			}
			// Finishing removes the login screen from the back stack after navigating.
			finish();
		}
	}

	@Override
	public void onSuccess(IDPResponse idpResponse) {
		// buildCredential returns null for provider types other than Facebook or Google.
		com.google.firebase.auth.AuthCredential credential = buildCredential(idpResponse);
		idpToken = idpResponse.getIdpToken();

		// Failures are only logged; on success, the status request uses the email of the user that
		// the auth listener recorded.
		firebaseAuth.signInWithCredential(credential)
				.addOnFailureListener(new com.firebase.ui.auth.ui.TaskFailureLogger(
						"RecipeApp", "Firebase sign in with credential unsuccessful"))
				.addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
					@Override
					public void onComplete(Task<com.google.firebase.auth.AuthResult> task) {
						if (task.isSuccessful()) {
							memberApi.loadUserStatus(currentUser.getEmail());
						}
					}
				});

	}

	@Override
	public void onFailure(Bundle bundle) {

	}

	protected com.google.firebase.auth.AuthCredential buildCredential(IDPResponse idpResponse) {
		// The provider type is compared without regard to case.
		if (idpResponse.getProviderType().equalsIgnoreCase("facebook.com")) {
			return com.firebase.ui.auth.provider.FacebookProvider.createAuthCredential(idpResponse);
		} else if (idpResponse.getProviderType().equalsIgnoreCase("google.com")) {
			return com.firebase.ui.auth.provider.GoogleProvider.createAuthCredential(idpResponse);
		}else
			return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHelper.dismissDialog();
	}

	/**
	 * Constructing this starts the login at once, after copying the credentials into
	 * BaseActivity's static fields that completeLogin later stores.
	 */
	public class LoginAttempt {

		/* Implement Login */
		String username = "";
		String password = "";

		LoginAttempt(String username, String password) {
			this.username = username;
			BaseActivity.username = username;
			this.password = password;
			BaseActivity.password = password;
			// From attemptLogin both strings are non-empty, so the network check decides whether
			// validateLogin is sent.
			if (username != null && password != null) {
				if (AppUtils.isNetworkAvailable()) {
					hideSoftInput();
					memberApi.validateLogin(this.username, this.password);
				} else {
					AppUtils.showMessage(R.string.no_connectivity);
				}
			} else {
				AppUtils.showMessage(R.string.registration_error);
			}
		}
	}
}
