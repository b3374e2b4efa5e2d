/*
 * NmeaParser's default listener; onFix does nothing and the parser is only stored.
 */
package com.fenvalix.sgc.gps.nmea;

class NoOpFixListener implements FixListener {
    final NmeaParser parser;

    NoOpFixListener(NmeaParser parser) {
            this.parser = parser;
    }

    public void onFix() {
    }
}
