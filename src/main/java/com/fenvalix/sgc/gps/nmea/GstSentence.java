/*
 * Parses $GNGST error figures and marks the fix complete.
 */
package com.fenvalix.sgc.gps.nmea;

import com.fenvalix.sgc.gps.GpsFix;

public class GstSentence extends NmeaSentence {
        public double rms;
        public double altitudeError;

        public GstSentence() {
                super("$GNGST");
        }

        public NmeaSentence create() {
                return new GstSentence();
        }

        public boolean update(GpsFix fix) {
                fix.hrms = rms;
                fix.vrms = altitudeError;
                // Setting valid makes NmeaParser call onFix and start a new fix on the next
                // sentence.
                fix.valid = true;
                return true;
        }

        protected boolean parseFields(String[] args) {
                // Index 8 is the last field, read after the checksum is stripped.
                if (args.length < 9)
                        return false;
                rms = toDouble(args[2]);
                altitudeError = toDouble(args[8]);
                return true;
        }

}
