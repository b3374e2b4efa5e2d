/*
 * Parses $GLGSV and, on the last message of a series, stores the GLONASS satellites-in-view count
 * in the fix.
 */
package com.fenvalix.sgc.gps.nmea;

import com.fenvalix.sgc.gps.GpsFix;

public class GlgsvSentence extends NmeaSentence {
        public int totalMessages;
        public int messageNumber;
        public int satellitesInView;

  public GlgsvSentence() {
          super("$GLGSV");
  }

        public NmeaSentence create() {
                return new GlgsvSentence();
        }

        public boolean update(GpsFix fix) {
                // Example: fields "3,3" write the count and "1,3" do not; an empty total parses to
                // 0 and writes nothing. Always returns true.
                if (totalMessages > 0 && totalMessages == messageNumber)
                        fix.glonassSatellitesInView = satellitesInView;
                return true;
        }

        protected boolean parseFields(String[] args) {
                if (args.length < 4)
                        return false;
                totalMessages = toInt(args[1]);
                messageNumber = toInt(args[2]);
                satellitesInView = toInt(args[3]);
                return true;
        }
}
