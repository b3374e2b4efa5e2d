/*
 * Callback that NmeaParser.parseSentence calls after a sentence leaves the current fix valid.
 */
package com.fenvalix.sgc.gps.nmea;

public interface FixListener {
        void onFix();
}
