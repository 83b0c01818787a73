/*
 * Fragment showing one forecast day: the weekday and long date of its first period, up to four
 * period temperatures with weather symbols, and a time-of-day scale drawn by WeatherScale.
 * onCreate takes the day's periods from the hosting dashboard activity's forecast using the
 * dayIndex argument, falling back to an empty list. onCreateView then builds the views and fills
 * them from those periods. If there is no period to show, onCreateView returns null and the
 * fragment has no view.
 */
package com.tellaza.defa.switchy.ui.weather;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellaza.defa.utility.MathUtils;
import androidx.fragment.app.Fragment;

import com.zalsavo.link.model.weather.Day;
import com.zalsavo.link.model.weather.Period;
import com.zalsavo.link.model.weather.WeatherForecast;
import com.tellaza.defa.switchy.activity.SwitchyDashboardActivity;
import com.lexus.comfortplus.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.tellaza.defa.utility.JvmClassMappingKt;

public class WeatherDailyFragment extends Fragment {

    /**
     * Resource ids of the four temperature and symbol slots, in display order.
     */
    public int[] symbolIds, tempIds;
    public List periods;
    public int dayIndex;
    /**
     * TextViews and ImageViews looked up from tempIds and symbolIds; a period's position in the
     * day selects its slot.
     */
    public ArrayList temperatures, symbols;
    public TextView txtWeatherDay, txtWeatherMonth;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding dayIndex. It must also be within the forecast's day list,
        // since only a null entry, not an absent one, falls back to the empty list.
        dayIndex = this.getArguments().getInt("dayIndex");

        if(getActivity() instanceof SwitchyDashboardActivity){
            WeatherForecast fc = ((SwitchyDashboardActivity) this.getActivity()).forecast;
            if(fc==null || fc.getDays() == null || fc.getDays().get(dayIndex)==null){
                periods = new ArrayList();
            }else
                periods = ((Day) fc.getDays().get(dayIndex)).getPeriods();
        }else {
            periods = new ArrayList();
        }
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.weather_status_cont, container, false);

        LinearLayout ll2 = (LinearLayout) v.findViewById(R.id.ticker);
        // The scale's tick sizes and paints are set here from dp values before it is added to the
        // layout, because onDraw reads them without defaults.
        WeatherScale ws = new WeatherScale(this.getActivity());
        ws.textPaint = new Paint();
        ws.textMargin = MathUtils.dpToPx(ws.getContext(), 25);

        ws.majorTickHeight = MathUtils.dpToPx(ws.getContext(), 15);
        ws.halfMajorTickHeight = MathUtils.dpToPx(ws.getContext(), 10);
        ws.minorTickHeight = MathUtils.dpToPx(ws.getContext(), 7);

        ws.textPaint.setTextSize(MathUtils.dpToPx(ws.getContext(), 10));
        ws.textPaint.setAntiAlias(true);
        ws.textPaint.setColor(Color.WHITE);

        ws.tickPaint = new Paint();
        ws.tickPaint.setColor(Color.parseColor("#666666"));

        // Width of a sample time label, which onDraw uses to center each label on its tick.
        ws.textWidth = (int) ws.textPaint.measureText("00:00");
        ll2.addView(ws);

        txtWeatherDay = (TextView) v.findViewById(R.id.txt_day_weather);
        txtWeatherMonth = (TextView) v.findViewById(R.id.txt_weather_month);


        tempIds = new int[]{
                R.id.txt_temp_1, R.id.txt_temp_2, R.id.txt_temp_3, R.id.txt_temp_4
        };

        temperatures = new ArrayList();
        for (int id : tempIds){
            temperatures.add((TextView) v.findViewById(id));
        }

        symbolIds = new int[]{
                R.id.img_weather_1, R.id.img_weather_2, R.id.img_weather_3, R.id.img_weather_4
        };

        symbols = new ArrayList();
        for (int id : symbolIds){
            symbols.add((ImageView) v.findViewById(id));
        }

        try{
            // An empty period list makes get(0) throw IndexOutOfBoundsException, which is caught
            // below, so no view is returned.
            this.setDay(((Period) periods.get(0)).getFrom());

            // Periods beyond the fourth are skipped by the bounds check in
            // setTemperatureAndSymbol.
            for (int i = 0; i < periods.size(); i++){
                setTemperatureAndSymbol(i, ((Period) periods.get(i)).getTemperature(), ((Period) periods.get(i)).getImageName());
            }

            return v;

        }catch (NullPointerException ex){
            return null;
        }catch (IndexOutOfBoundsException ex2){
            return null;
        }
    }

    public void setDay(Date date){
        SimpleDateFormat weekDay = new SimpleDateFormat("EEEE");

        String dayString = weekDay.format(date);
        // Capitalizes the first letter of the default locale's weekday name, so "lundi" becomes
        // "Lundi".
        dayString = dayString.substring(0, 1).toUpperCase() + dayString.substring(1);

        txtWeatherDay.setText(dayString);

        // The date line uses the default locale's long date style.
        txtWeatherMonth.setText(java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).format(date));
    }

    public void setTemperatureAndSymbol(int index, int minTemp, String imageUrl){
        if (index >= temperatures.size() || index >= symbols.size()) {
            return;
        }

        ((TextView) temperatures.get(index)).setText(minTemp +"°C");

        // Zero and below turn blue while warmer values keep the layout's color, so -2 shows "-2°C"
        // in blue and 5 shows "5°C" unchanged.
        if (minTemp <= 0) {
            ((TextView) temperatures.get(index)).setTextColor(Color.parseColor("#40A3FF"));
        }

        ((ImageView) symbols.get(index)).setImageResource(JvmClassMappingKt.getWeatherSymbol(imageUrl));
    }
}
