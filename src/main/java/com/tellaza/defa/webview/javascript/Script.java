package com.tellaza.defa.webview.javascript;

import androidx.annotation.Keep;

@Keep
public @interface Script {

	// region Properties ----------------------------------------------------------------------

	String ACCEPT = "accept";

	/**
	 * js call passing auth data to the user model.
	 */
	String AUTH_USER = "Backbone.Radio.channel( 'user' ).request( 'model' ).authCall( %s );";

	/**
	 * default terms text.
	 */
	String DEFAULT_TERMS_TEXT = "<p>Failed to load 'License Agreement'. </p>";

	/**
	 * marks the web user as having a bluetooth device.
	 */
	String DEFA_VARS_TRANSIENT_HAS_BLUETOOTH_DEVICE = "defa.vars.user.transientHasBluetoothDevice = true;";

	/**
	 * fetches the last build variable from web.
	 */
	String FETCH_LAST_BUILD = "$( 'body' ).attr( 'data-buildt-at' );";

	/**
	 * js call to trigger user initialization on web.
	 */
	String FETCH_LOGGED_IN = "Backbone.Radio.channel( 'user' ).trigger( 'user:init' );";

	/**
	 * js call to remove header and navigation.
	 */
	String HIDE_MENU = "Backbone.Radio.channel( 'layout' ).trigger( 'menu:hide' );";

	/**
	 * js listener calling refreshUnits when the user's units change.
	 */
	String LISTENER = "Backbone.Radio.channel( 'user' ).request( 'model' ).on( 'change:transientUnits', function() { window.android.refreshUnits() } );";

	/**
	 * js call merging a unit into the units collection.
	 */
	String MERGE_UNIT = "Backbone.Radio.channel( 'defa' ).request( 'units' ).add( %s, { merge: true } );";

	/**
	 * js call triggering a navigation event.
	 */
	String NAVIGATE_TO = "Backbone.Radio.channel( 'nav' ).trigger( '%s' );";

	/**
	 * js call to remove a ble unit.
	 */
	String REMOVE_BLE_UNIT = "Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '%s' ).destroy();";

	/**
	 * js call to disable the logo click.
	 */
	String REMOVE_LOGO_CLICK = "$( '.logo' ).on( 'click', function() { event.preventDefault(); });";

	/**
	 * js call to remove the offline attribute.
	 */
	String REMOVE_OFFLINE_ATTR = "$( 'body' ).removeAttr( 'data-offline' );";

	/**
	 * js call to provide default settings for android.
	 */
	String SET_DEFA_VARS = "var defa = defa || {}; defa.vars = defa.vars || {}; defa.vars.android = true; defa.vars.newNav = true;";

	/**
	 * js call to enable logo click.
	 */
	String SET_LOGO_CLICK = "$( '.logo' ).off( 'click' );";

	/**
	 * js call to set a unit's notification count.
	 */
	String SET_NOTIFICATION = "Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '%s' ).set( 'transientNotifications', %d );";

	/**
	 * js call to set offline attribute.
	 */
	String SET_OFFLINE = "$( 'body' ).attr( 'data-offline', true );";

	/**
	 * js call to set a unit's transient offline state.
	 */
	String SET_TRANSIENT_OFFLINE = "try { Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '%s' ).set({ 'transientOffline' : %s }); } catch(e) {}";

	/**
	 * ACCEPT and SHOW hold plain words, not script. LISTENER, TERMS_BUTTON and the terms listeners
	 * call window.android, so the interface must be registered under that name. SHOW_TERMS and
	 * both terms listeners need TERMS_FORM evaluated first to define termsForm.
	 */
	String SHOW = "show";

	/**
	 * js call to show header and navigation.
	 */
	String SHOW_MENU = "Backbone.Radio.channel( 'layout' ).trigger( 'menu:show' );";

	/**
	 * js call to show the terms form.
	 */
	String SHOW_TERMS = "Backbone.Radio.channel( 'layout' ).request( 'root' ).showChildView( 'main', termsForm )";

	/**
	 * js call to trigger event when terms and condition button pressed.
	 */
	String TERMS_BUTTON = "$( '[data-click=\"terms-and-conditions\"]' ).on('show:terms', function(){window.android.showTermsView(); });";

	/**
	 * js call to init ClaimTermsForm.
	 */
	String TERMS_FORM = "var termsForm = new defa.views.ClaimTermsForm({" +
		"context: 'data'," +
		" mechanic: '%s'," +
		" terms: '%s'," +
		"});";

	/**
	 * js listener reacting on terms accept.
	 */
	String TERMS_LISTENER_ACCEPTED = "termsForm.listenTo( termsForm, 'terms:accepted', function() { window.android.showTermsAccepted() });";

	/**
	 * js listener reacting on terms cancel.
	 */
	String TERMS_LISTENER_OUT = "termsForm.listenTo( termsForm, 'animateOut', function() { window.android.showTermsCancel() });";

	/**
	 * js call to trigger the idle event.
	 */
	String TRIGGER_SNIPPET_IDLE = "Backbone.Radio.channel( 'layout' ).trigger( 'idle' );";

	/**
	 * js call telling a unit's snippet to update its progress.
	 */
	String UPDATE_FIRMWARE_PROGRESS = "Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '%s' ).snippet.updateState({ progress: %s });";

	// endregion

}
