/*
 * Dashboard header fragment showing the unit's alias and place, the first zone's inside
 * temperature, the outside temperature and the current weather from the forecast. onViewCreated
 * binds the views and starts with the weather data and progress bar hidden. onResume then fills
 * them from the hosting SwitchyDashboardActivity's unit and forecast. updateForcast switches
 * between a progress bar while loading, an error panel on failure, and otherwise the data panel
 * with the first period's temperature and symbol. Tapping the title asks the activity for a fresh
 * forecast and hides the data panel.
 */
package com.tellaza.defa.switchy.ui.weather;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalsavo.link.model.switchy.Zone;
import com.zalsavo.link.model.weather.Day;
import com.zalsavo.link.model.weather.Period;
import com.zalsavo.link.model.weather.WeatherForecast;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.switchy.activity.SwitchyDashboardActivity;
import com.lexus.comfortplus.R;

import java.util.List;

import com.tellaza.defa.utility.JvmClassMappingKt;

public class WeatherOverviewFragment extends Fragment {

    public TextView txtWeatherPlace;
    public TextView txtInsideTemperature;
    public TextView txtOutsideTemperature;
    public TextView txtAlias;
    public TextView txtWeatherTemp;

    public ImageView insideTemperatureIcon;
    public ImageView outsideTemperatureIcon;
    public ImageView imgWeatherClimate;

    public RelativeLayout outsideTemperatureLayout;

    public RelativeLayout weatherDataAvailable;
    public RelativeLayout weatherDataUnavailable;
    public ProgressBar progressBar;

    /**
     * The temperature view's text colors from the layout. They are kept so a reading of zero or
     * above can undo the blue set for a negative one, since the same view is reused across
     * updates.
     */
    private ColorStateList weatherTempDefaultColors;

    /**
     * Only inflates. Views are bound in onViewCreated, which the fragment manager calls next.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View v = inflater.inflate(R.layout.weather_status_main, container,false);

        return v;
    }

    public void onResume(){
        super.onResume();

        // Runs after onViewCreated, so the bound views exist. The host must be a
        // SwitchyDashboardActivity, or the cast throws.
        updateOverview(((SwitchyDashboardActivity)getActivity()).getUnit());
        updateForcast(((SwitchyDashboardActivity)getActivity()).forecast);
    }

    public void onViewCreated(View v, Bundle savedInstanceState){

        View txtWeatherTle = v.findViewById(R.id.txt_weather_tle);

        txtWeatherPlace = (TextView) v.findViewById(R.id.txt_weather_place);

        txtInsideTemperature = (TextView) v.findViewById(R.id.inside_temperature_switchy);
        txtOutsideTemperature = (TextView) v.findViewById(R.id.outside_temperature_switchy);
        outsideTemperatureIcon = (ImageView) v.findViewById(R.id.outside_temperature_switchy_image);

        outsideTemperatureLayout = (RelativeLayout) v.findViewById(R.id.outside_temperature_layout);

        txtAlias = (TextView) v.findViewById(R.id.txt_alias_switchy);

        insideTemperatureIcon = (ImageView) v.findViewById(R.id.inside_temperature_switchy_image);

        txtWeatherTemp = (TextView) v.findViewById(R.id.tv_tempr_weather);
        // Captured here, before any update changes the color.
        if (txtWeatherTemp != null)
            weatherTempDefaultColors = txtWeatherTemp.getTextColors();
        imgWeatherClimate = (ImageView) v.findViewById(R.id.iv_climate_weather);

        LinearLayout weatherSwitchyRightData = (LinearLayout) v.findViewById(R.id.weather_switchy_right_data);

        weatherDataAvailable = (RelativeLayout) v.findViewById(R.id.switchy_weather_data_available);
        weatherDataUnavailable = (RelativeLayout) v.findViewById(R.id.switchy_weather_data_unavailable);

        progressBar = (ProgressBar) v.findViewById(R.id.weather_loading);
        // The progress bar and data panel start hidden; updateForcast shows the right one once a
        // forecast state is known.
        progressBar.setVisibility(View.GONE);

        setWeatherDataVisible(false);

        // The title works as a refresh control for the forecast.
        txtWeatherTle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwitchyDashboardActivity)getActivity()).forceWeatherUpdate();
                setWeatherDataVisible(false);
            }
        });
    }

    public void setWeatherDataVisible(boolean visible){
        if(visible){
            weatherDataAvailable.setVisibility(View.VISIBLE);
        }else
            weatherDataAvailable.setVisibility(View.GONE);
    }

    public void setWeatherErrorVisible(boolean visible){
        if(visible){
            weatherDataUnavailable.setVisibility(View.VISIBLE);
        }else
            weatherDataUnavailable.setVisibility(View.GONE);
    }

    public void updateForcast(WeatherForecast forecast){
        // A null forecast leaves all three panels as they are.
        if(forecast == null)
            return;
        // FAILED shows only the error panel and LOADING only the progress bar; both return before
        // any forecast data is read.
        if(forecast.getState() == WeatherForecast.WeatherForecastState.FAILED){
            progressBar.setVisibility(View.GONE);
            setWeatherDataVisible(false);
            setWeatherErrorVisible(true);
            return;
        }else if(forecast.getState() == WeatherForecast.WeatherForecastState.LOADING){
            setWeatherDataVisible(false);
            setWeatherErrorVisible(false);
            progressBar.setVisibility(View.VISIBLE);
            return;
        }

        progressBar.setVisibility(View.GONE);

        // Only the first period of the first day is shown, so the day list and that day's period
        // list must each hold at least one entry here.
        Period p = (Period) ((Day) forecast.getDays().get(0)).getPeriods().get(0);

        setWeatherDataVisible(true);
        setWeatherErrorVisible(false);

        try {

            int temperature = p.getTemperature();

            if (txtWeatherTemp != null) {
                txtWeatherTemp.setText(temperature + "°");
                // Below zero the text is blue; zero and above restore the saved colors, so -1 is
                // blue and 0 is the default color.
                if(temperature < 0)
                    txtWeatherTemp.setTextColor(Color.parseColor("#40A3FF"));
                else if (weatherTempDefaultColors != null)
                    txtWeatherTemp.setTextColor(weatherTempDefaultColors);
            }

            String symbolUrl = p.getImageName();

            if (imgWeatherClimate != null) {
                imgWeatherClimate.setImageResource(JvmClassMappingKt.getWeatherSymbol(symbolUrl));
            }
        } catch (Exception e) {
            setWeatherErrorVisible(true);
            setWeatherDataVisible(false);
        }
    }

    public void updateOverview(SwitchyUnit switchyUnit){
        // Without a unit nothing is updated.
        if(switchyUnit==null)
            return;

        String alias = switchyUnit.getUnitService().getUnitInfo().getAlias();

        if(txtAlias!=null) {
            txtAlias.setText(alias);
        }

        String place = switchyUnit.getUnitService().getUnitInfo().getPlace();

        if (txtWeatherPlace != null) {
            txtWeatherPlace.setText(place);
        }

        // Only the first zone's temperature is used as the inside value.
        List<Zone> zones = switchyUnit.getSwitchyService().getZones();

        if(zones!=null && zones.size()>0){

            // On the unknown marker, the inside text and icon are left as they were, not cleared.
            int degrees = zones.get(0).getTemperature();

            //unknown temp.
            if(degrees==-327){

            }else{

                if (txtInsideTemperature != null) {
                    txtInsideTemperature.setText(degrees + "°");
                }

                if(insideTemperatureIcon!=null)
                    insideTemperatureIcon.setVisibility(View.VISIBLE);

            }
        }

        Double outsideTemperature = switchyUnit.getSwitchyService().getOutsideTemperature();

        // A missing outside reading hides the whole outside block.
        if(outsideTemperature==null){
            if(outsideTemperatureLayout!=null)
                outsideTemperatureLayout.setVisibility(View.GONE);
        }else{
            if(outsideTemperatureLayout!=null)
                outsideTemperatureLayout.setVisibility(View.VISIBLE);

            // Math.round rounds half up, so 2.5 shows as 3 and -0.5 as 0.
            int rounded = Long.valueOf(Math.round(outsideTemperature)).intValue();

            if(txtOutsideTemperature!=null) {
                txtOutsideTemperature.setText(rounded + "°");
            }
            if(outsideTemperatureIcon!=null){
                // Only values above zero get the warm icon; a rounded 0, for example from -0.4,
                // gets the cold one.
                if(rounded > 0)
                    outsideTemperatureIcon.setImageResource(R.drawable.status_panel_thermometer_warm_orange);
                else
                    outsideTemperatureIcon.setImageResource(R.drawable.status_panel_thermometer_cold_blue);
            }

        }

    }
}
