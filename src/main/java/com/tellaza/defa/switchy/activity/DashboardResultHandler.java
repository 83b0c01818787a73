/*
 * Routes a result back into SwitchyDashboardActivity, with the type chosen at construction picking
 * the branch: 1 stores and shows a received forecast, 2 replaces it with a FAILED forecast, 3 ends
 * loading and refreshes the screen, and any other value ends loading and updates the error
 * overlay.
 */
package com.tellaza.defa.switchy.activity;

import com.zalsavo.link.model.weather.WeatherForecast;

import io.reactivex.functions.Consumer;

public final class DashboardResultHandler implements Consumer {
    public final SwitchyDashboardActivity activity;
    private final int type;

    public DashboardResultHandler(SwitchyDashboardActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        WeatherForecast forecast;
        switch (this.type) {
            case 1:
                this.activity.forecast = (WeatherForecast) obj;
                this.activity.refreshForecastUI(this.activity.forecast);
                return;
            case 2:
                // The incoming object is ignored here; a fresh forecast in FAILED state is what
                // lets the weather UI show the failure.
                this.activity.forecast = new WeatherForecast();
                forecast = this.activity.forecast;
                forecast.setState(WeatherForecast.WeatherForecastState.FAILED);
                this.activity.refreshForecastUI(this.activity.forecast);
                return;
            case 3:
                this.activity.showLoading(false);
                this.activity.refreshUI();
                return;
            default:
                this.activity.showLoading(false);
                this.activity.updateErrorOverlay();
                return;
        }
    }
}
