/*
 * Base for one NMEA sentence type: matches lines by prefix, checks the "*hh" checksum, splits the
 * line on commas and hands the fields to the subclass's parseFields, whose values update then
 * copies into a GpsFix. Shared helpers convert coordinates and numbers, turning empty or malformed
 * fields into 0.
 */
package com.fenvalix.sgc.gps.nmea;

import com.fenvalix.sgc.gps.GpsFix;
import com.fenvalix.sgc.gps.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class NmeaSentence {
        protected String prefix;
        /**
         * Parses a time-only field such as "123519.00", so the Date carries no date from the
         * sentence.
         */
        protected SimpleDateFormat timeFormat;
        protected Date time;

        public NmeaSentence(String prefix) {
                this.prefix = prefix;
                timeFormat = new SimpleDateFormat("HHmmss.SS");
                Calendar c = Calendar.getInstance();
                time = c.getTime();
        }

        /**
         * XORs every byte before the first "*", skipping "$" characters. Example: "$A*" gives "A",
         * 0x41.
         */
        private int calculateChecksum(String sentence) {
                int checksum = 0;
                for (byte b : sentence.getBytes()) {
                        if (b == '*')
                                break;

                        // xor all characters between '$' and '*'
                        if (b != '$')
                                checksum ^= b;
                }

                LogUtil.debug(this, "calcurateCheckSum : " + Integer.toString(checksum, 16));
                return checksum;
        }

        /**
         * Converts ddmm.mmmm or dddmm.mmmm to signed degrees, taking as degrees everything before
         * the two minute digits. Example: "4807.038" with "N" gives 48 + 7.038/60 = 48.1173, and
         * "S" or "W" flips the sign. An empty field yields 0.0.
         */
        protected double parseCoordinate(String arg, String dir) {
                int dot = arg.indexOf('.');
                int degLength = dot - 2;
                if (degLength < 0)
                        return 0.0;
                double degree = toDouble(arg.substring(0, degLength));
                double min = toDouble(arg.substring(degLength)) / 60.0;
                double sign = dir.equalsIgnoreCase("s") || dir.equalsIgnoreCase("w") ? -1.0 : 1.0;
                return (degree + min) * sign;
        }

        public abstract NmeaSentence create();

        /**
         * Rejects a line unless its last comma field holds "*" followed by two hex digits.
         * Example: "...,M,*47" gives mark 1 and checksum 0x47, and that last field becomes ""
         * before parseFields runs.
         */
        public boolean parseLine(String event) {
                String[] atoms = event.split(",");
                int last = atoms.length - 1;

                int mark = atoms[last].indexOf('*') + 1;
                if (mark <= 0 || mark + 2 > atoms[last].length()) {
                        return false;
                }
                int checkSum;
                try {
                        checkSum = Integer.parseInt(atoms[last].substring(mark, mark + 2), 16);
                } catch (NumberFormatException e) {
                        return false;
                }
                if (checkSum != calculateChecksum(event)) {
                        return false;
                }
                atoms[last] = atoms[last].subSequence(0, mark - 1).toString();
                return parseFields(atoms);
        }

        protected abstract boolean parseFields(String[] args);

        public abstract boolean update(GpsFix g);

        public boolean hasPrefix(String event) {
                return event != null && event.startsWith(prefix);
        }

        /**
         * Empty text gives 0.0; malformed text prints a trace and also gives 0.0.
         */
        protected double toDouble(String arg) {
                double val = 0.0;
                try {
                        if (arg.length() > 0)
                                val = Double.parseDouble(arg);
                } catch (NumberFormatException e) {
                        e.printStackTrace();
                }

                return val;
        }

        protected int toInt(String arg) {
                int val = 0;
                try {
                        if (arg.length() > 0)
                                val = Integer.parseInt(arg);
                } catch (NumberFormatException e) {
                        e.printStackTrace();
                }

                return val;
        }
}
