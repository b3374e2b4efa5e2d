/*
 * Reads PDOP, HDOP and VDOP from a $GNGSA sentence and copies PDOP and VDOP into the fix.
 */
package com.fenvalix.sgc.gps.nmea;

import com.fenvalix.sgc.gps.GpsFix;

public class GngsaSentence extends NmeaSentence {
        public double pdop;
        public double hdop;
        public double vdop;

        public GngsaSentence() {
                super("$GNGSA");
        }

        @Override
        public NmeaSentence create() {
                return new GngsaSentence();
        }

        @Override
        public boolean update(GpsFix fix) {
                fix.pdop = pdop;
                fix.vdop = vdop;
                // NmeaParser ignores this return value.
                return false;
        }

        @Override
        protected boolean parseFields(String[] args) {
                // Needs index 17; parseLine has already stripped "*hh" from the last field, so
                // "1.2*3A" arrives as "1.2".
                if (args.length < 18)
                        return false;
                pdop = toDouble(args[15]);
                hdop = toDouble(args[16]);
                vdop = toDouble(args[17]);
                return true;
        }

}
