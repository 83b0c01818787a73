/*
 * Immutable row model for a notification settings list: type, title and subtitle, an optional icon
 * resource and tag, check and enabled states, and the settings activity passed as listener. The
 * boxed fields can be null, so readers must check them before unboxing.
 */
package com.tellaza.defa.model;

import com.tellaza.defa.switchy.activity.SwitchyNotificationSettingsActivity;

public final class NotificationListItem {
    public NotificationListItem(int type, String title, String subtitle, Integer iconResource, Integer tag, Boolean isChecked, Boolean enabled, SwitchyNotificationSettingsActivity listener) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.iconResource = iconResource;
        this.tag = tag;
        this.isChecked = isChecked;
        this.enabled = enabled;
        this.listener = listener;
    }

    public final int type;
    public final String title;
    public final String subtitle;
    public final Integer iconResource;
    public final Integer tag;
    public final Boolean isChecked;
    public final Boolean enabled;
    public final SwitchyNotificationSettingsActivity listener;
}
