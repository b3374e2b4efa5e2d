/*
 * Parses a $GPGGA sentence into time, fix quality, satellite count, HDOP, coordinates, altitude
 * and geoid separation, then copies them into a GpsFix. NmeaParser makes a fresh instance per line
 * through create and calls parseLine, then calls update only when that returns true; parseLine
 * also keeps the raw line for the fix.
 */
package com.fenvalix.sgc.gps.nmea;

import com.fenvalix.sgc.gps.GpsFix;

import java.text.ParseException;
import java.util.Date;

public class GgaSentence extends NmeaSentence {
        public Date fixTime;
        public double longitude;
        public double latitude;
        public double hdop;
        public double altitude;
        public int fixQuality;
        public int satelliteCount;
        public double geoidSeparation;
        public String rawSentence;

        public GgaSentence() {
                super("$GPGGA");
        }

        public NmeaSentence create() {
                return createInstance();
        }

        /**
         * Does not set fix.valid, so a GGA alone never completes a fix. With quality 0 the fresh
         * instance's coordinates are still 0.0, and those zeros are copied.
         */
        @Override
        public boolean update(GpsFix fix) {
                // fixTime is non-null here: parseFields sets it on every true return, and update
                // runs only after a successful parse. The clone keeps fixes from sharing one Date.
                fix.time = (Date) fixTime.clone();
                fix.quality = fixQuality;
                fix.satellites = satelliteCount;
                fix.latitude = latitude;
                fix.longitude = longitude;
                fix.altitude = altitude;
                fix.heightOffset = geoidSeparation;
                fix.sentence = rawSentence;
                return true;
        }

        @Override
        public boolean parseLine(String sentence) {
                boolean result = super.parseLine(sentence);
                // Recorded even when the checksum or the field parse fails.
                rawSentence = sentence;
                return result;
        }

        protected boolean parseFields(String[] args) {
                // Needs fields through index 11, the geoid separation; index 0 is the $GPGGA tag
                // itself.
                if (args.length < 12)
                        return false;
                try {
                        fixTime = timeFormat.parse(args[1]);
                } catch (ParseException e) {
                        e.printStackTrace();
                        // An unparsable time falls back to the current moment, keeping fixTime
                        // non-null for update.
                        fixTime = new Date();
                }
                fixQuality = toInt(args[6]);
                satelliteCount = toInt(args[7]);
                hdop = toDouble(args[8]);
                if (fixQuality != 0) {
                        latitude = parseCoordinate(args[2], args[3]);
                        longitude = parseCoordinate(args[4], args[5]);
                        altitude = toDouble(args[9]);
                        geoidSeparation = toDouble(args[11]);
                }
                return true;
        }

        public GgaSentence createInstance() {
                return new GgaSentence();
        }
}
