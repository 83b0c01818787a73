/*
 * Builds a WeatherForecast from forecast XML as a SAX handler. Flags track whether parsing is
 * inside location, credit or tabular; a name start inside location creates the forecast object,
 * which the credit link and later the name text fill. Inside tabular each time element opens a
 * period that its child elements fill from attributes; at the end of time the period joins the
 * current day, and a period value of 3 closes that day. At the end of forecast any leftover
 * periods form a last day and the day list is attached, after which getWeatherData returns the
 * result.
 */
package com.zalsavo.link.weather;

import com.zalsavo.link.model.weather.Day;
import com.zalsavo.link.model.weather.Period;
import com.zalsavo.link.model.weather.WeatherForecast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WeatherXMLParserHandler extends DefaultHandler {
    private XmlWeatherForecast weatherForecast;
    /**
     * True between the tabular start and end tags; time and its children build periods only while
     * it is set.
     */
    private boolean tabular;
    private ArrayList<Day> daysList = new ArrayList<Day>();
    private boolean inLocation;
    private boolean inCredit;

    private ArrayList<Period> periodsList = new ArrayList<Period>();
    /**
     * Period being filled; a new one is created at each time start inside tabular and appended to
     * periodsList at the matching time end.
     */
    private XmlPeriodData periodData;

    /**
     * Text gathered since the latest start tag; endElement reads it for name.
     */
    String xmlValue = null;
    /**
     * Set when the current time has period 3, telling the matching time end to close the day.
     */
    private boolean lastDaysPeriod = false;


    @Override
    public void characters(char[] chars, int i, int i1) throws SAXException {
        String chardata;
        try {
            chardata = new String(chars, i, i1);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        xmlValue = xmlValue == null ? chardata : xmlValue + chardata;
    }

    @Override
    public void endElement(String nameSpaceURI, String localName, String qname) throws SAXException {
        // Each tag is compared by both qualified and local name, so matching works whether or not
        // the parser is namespace aware.
        if (qname.equals("time") || localName.equals("time")) {
            if (tabular) {
                periodsList.add(periodData);
                // If the document opens with periods 2 and 3, the first day holds those two
                // periods; each later day closes after its period 3 time.
                if (lastDaysPeriod) {
                    lastDaysPeriod = false; // Reset for next day
                    daysList.add(new Day(periodsList));
                    periodsList = new ArrayList<Period>();
                }
            }
        } else if (qname.equals("name") || localName.equals("name")) {
            weatherForecast.setPlaceName(xmlValue);
        } else if (qname.equals("location") || localName.equals("location")) {
            inLocation = false;
        } else if (qname.equals("forecast") || localName.equals("forecast")) {
            // Periods after the last period 3 form a trailing partial day instead of being
            // dropped.
            if (!periodsList.isEmpty()) {
                daysList.add(new Day(periodsList));
                periodsList = new ArrayList<Period>();
            }
            // weatherForecast must already exist from a name inside location, otherwise this
            // throws NullPointerException.
            weatherForecast.setDaysList(daysList);
        } else if (qname.equals("tabular") || localName.equals("tabular")) {
            tabular = false;
        } else if (qname.equals("credit") || localName.equals("credit")) {
            inCredit = false;
        }
    }

    /**
     * Returns null until a name element inside location has been parsed.
     */
    public WeatherForecast getWeatherData() {
        return weatherForecast;
    }

    @Override
    public void startElement(String uri, String localName, String qname, Attributes attributes) throws SAXException {
        // Clears text so that xmlValue at an end tag holds only content after the latest start
        // tag.
        xmlValue = null;
        if (qname.equals("tabular") || localName.equals("tabular")) {
            tabular = true;
        }
        if (qname.equals("location") || localName.equals("location")) {
            inLocation = true;
        }
        if (qname.equals("credit") || localName.equals("credit")) {
            inCredit = true;
        }

        // Only a link inside credit sets the web URL, read from its url attribute.
        if (qname.equals("link") || localName.equals("link")) {
            if (inCredit) {
                String urlString = attributes.getValue("url");
                weatherForecast.setWebUrl(urlString);
            }
        }

        if (inLocation) {
            // A new forecast is created at each name inside location, so a second such name
            // discards what was set on the first.
            if (qname.equals("name") || localName.equals("name")) {
                weatherForecast = new XmlWeatherForecast();
            }
        }

        if (tabular) {
            if (qname.equals("time") || localName.equals("time")) {
                periodData = new XmlPeriodData();

                String fromS = attributes.getValue("from");
                String toS = attributes.getValue("to");
                String period = attributes.getValue("period");

                try {
                    periodData.setFrom(fromS);
                    periodData.setTo(toS);
                } catch (ParseException e) {
                    // Wrapped as SAXException so a bad time stamp aborts the parse through the
                    // exception the SAX callback declares.
                    throw new SAXException(e);
                }

                // parseInt turns a missing or non-numeric period attribute into a
                // NumberFormatException.
                periodData.setPeriod(period);

                if(period.equals("3")) {
                    lastDaysPeriod = true;
                }
            } else if (qname.equals("symbol") || localName.equals("symbol")) {
                String number = attributes.getValue("number");
                String symbolVar = attributes.getValue("var");

                // symbol, temperature, windDirection and windSpeed fill the period opened by the
                // enclosing time, so a time start must come before them.
                periodData.setSymbolNumber(number);
                periodData.setSymbolVar(symbolVar);
            } else if (qname.equals("temperature") || localName.equals("temperature")) {
                String unit = attributes.getValue("unit");
                String value = attributes.getValue("value");
                periodData.setTemperatureUnit(unit);
                periodData.setTemperature(value);
            } else if (qname.equals("windDirection") || localName.equals("windDirection")) {
                String deg = attributes.getValue("deg");
                String code = attributes.getValue("code");
                periodData.setWindDirectionDeg(deg);
                periodData.setWindDirectionCode(code);
            } else if (qname.equals("windSpeed") || localName.equals("windSpeed")) {
                String mps = attributes.getValue("mps");
                periodData.setWindSpeed(mps);
            }

        }
    }

    /**
     * Setters are private, so only the enclosing handler can fill the inherited fields.
     */
    public class XmlWeatherForecast extends WeatherForecast {
        private XmlWeatherForecast() {
        }

        private void setDaysList(List<Day> daysList) {
            this.days = daysList;
        }

        private void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

        private void setWebUrl(String urlString) { webUrl = urlString;}
    }

    public class XmlPeriodData extends Period {
        private final String datePattern = "yyyy-MM-dd'T'HH:mm:ss";

        public XmlPeriodData() {
        }

        /**
         * The pattern carries no zone, so SimpleDateFormat reads the text in the JVM default time
         * zone; the Calendar round trip returns the same instant.
         */
        private Date parseTimestamp(String dateTime) throws ParseException {
            Calendar c = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.ENGLISH);
            c.setTime(sdf.parse(dateTime));
            return c.getTime();
        }

        private void setFrom(String from) throws ParseException {
            this.from = parseTimestamp(from);
        }

        private void setPeriod(String period) {
            this.period = Integer.parseInt(period);
        }

        private void setSymbolNumber(String symbolNumber) {
            this.symbolNumber = Integer.parseInt(symbolNumber);
        }

        private void setSymbolVar(String symbolVar) {
            if (symbolVar != null) {
                // Slashes become underscores, so a var of a/b gives imageName a_b; a null var
                // leaves imageName unchanged.
                this.imageName = symbolVar.replace('/', '_');
            }
            this.symbolVar = symbolVar;
        }

        public String getSymbolVar () {
            return symbolVar;
        }

        private void setTemperature(String value) {
            // parseInt accepts only integers, so a decimal temperature such as 1.5 throws
            // NumberFormatException.
            this.temperature = Integer.parseInt(value);
        }

        private void setTemperatureUnit(String temperatureUnit) {
            this.temperatureUnit = temperatureUnit;
        }

        private void setTo(String to) throws ParseException {
            this.to = parseTimestamp(to);
        }

        private void setWindDirectionCode(String windDirectionCode) {
            this.windDirectionCode = windDirectionCode;
        }

        private void setWindDirectionDeg(String windDirectionDeg) {
            // parseDouble accepts decimal degrees; a missing deg attribute throws here.
            this.windDirectionDeg = Double.parseDouble(windDirectionDeg);
        }

        private void setWindSpeed(String windSpeed) {
            this.windSpeed = Double.parseDouble(windSpeed);
        }
    }
}
