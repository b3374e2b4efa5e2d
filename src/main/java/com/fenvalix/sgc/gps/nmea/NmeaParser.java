/*
 * Routes each NMEA line to the first sentence parser whose prefix matches and merges its fields
 * into the newest GpsFix. Fixes are kept newest first, at most ten; a fix gathers GGA, GSA and GSV
 * data until a GST sentence marks it valid, and the next line then starts a new fix.
 */
package com.fenvalix.sgc.gps.nmea;

import android.content.Context;

import com.fenvalix.sgc.gps.GpsFix;

import java.util.LinkedList;

public class NmeaParser
{
	private final int historySize = 10;
	private FixListener listener = new NoOpFixListener(this);
	private LinkedList<NmeaSentence> sentenceParsers;
	private LinkedList<GpsFix> states;
	
	public NmeaParser(){
		sentenceParsers = new LinkedList<NmeaSentence>();
        sentenceParsers.add(new GgaSentence());
        sentenceParsers.add(new GngsaSentence());
        sentenceParsers.add(new GstSentence());
        sentenceParsers.add(new GpgsvSentence());
        sentenceParsers.add(new GlgsvSentence());
        states = new LinkedList<GpsFix>();
        states.add(new GpsFix());
	}
	
	/**
	 * Copies the newest fix and averages it with the next count-1 older ones; count must not
	 * exceed the stored fixes, at most ten, or get throws. Example: count 3 uses indexes 0, 1 and
	 * 2.
	 */
	public GpsFix mergeLast(Context c, int count) {
        GpsFix result = null;
        try {
                result = states.get(0).copy();
        } catch (CloneNotSupportedException e) {
                e.printStackTrace();
        }
        for (int i = 1; i < count; i++)
                result.average(states.get(i));
        return result;
}
	
	public void setListener(FixListener l) 
	{
		listener = l;
	}
	
	public boolean parseSentence(String sentenceline){
		 GpsFix nextstate = states.element();
		 boolean ok = false;
	        if (nextstate.valid) {
	                nextstate = new GpsFix();
	                states.addFirst(nextstate);
	                if (states.size() > historySize)
	                        states.removeLast();
	        }
	        
	        for (NmeaSentence sentence : sentenceParsers) {
	                if (sentence.hasPrefix(sentenceline)) {
	                        NmeaSentence instance = sentence.create();
	                        // True once a prefix matches, even if the checksum then fails.
	                        ok = true;
	                        // a sentence failing its checksum leaves the fix untouched
	                        if (instance.parseLine(sentenceline))
	                                instance.update(nextstate);
	                      
	                        if (nextstate.valid) 
	                                listener.onFix();
	                        break;
	                }
	        }
	       return ok;
	}

}
