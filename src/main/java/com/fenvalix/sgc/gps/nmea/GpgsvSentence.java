/*
 * Parses $GPGSV and, on the final message of a series, stores the GPS satellites-in-view count.
 */
package com.fenvalix.sgc.gps.nmea;

import com.fenvalix.sgc.gps.GpsFix;

public class GpgsvSentence extends NmeaSentence {
        public int totalMessages;
        public int messageNumber;
        public int satellitesInView;

public GpgsvSentence() {
                super("$GPGSV");
        }

        @Override
        public NmeaSentence create() {
                return new GpgsvSentence();
        }

        @Override
        public boolean update(GpsFix fix) {
                boolean result = false;
                // Only the last message of a series writes: "2,2" sets the count and returns true,
                // while "1,2" returns false; a total of 0 from an empty field writes nothing.
                if (totalMessages > 0 && totalMessages == messageNumber) {
                        fix.gpsSatellitesInView = satellitesInView;
                        result = true;
                }
                return result;
        }

        @Override
        protected boolean parseFields(String[] args) {
                // Index 3 is the in-view count.
                if (args.length < 4)
                        return false;
                totalMessages = toInt(args[1]);
                messageNumber = toInt(args[2]);
                satellitesInView = toInt(args[3]);
                return true;
        }

}
