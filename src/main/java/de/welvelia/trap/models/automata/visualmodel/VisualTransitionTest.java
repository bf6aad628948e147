/*
 * Checks VisualTransition's static angle helpers on states placed ten units apart. The
 * expectations fix the convention: a target to the left is 180 degrees, one with a smaller y is
 * 90, and one with a larger y is 270.
 */
package de.welvelia.trap.models.automata.visualmodel;

import de.welvelia.trap.models.automata.mathmodel.State;
import de.welvelia.trap.models.utilities.CharToken;
import de.welvelia.trap.utils.Vector2d;

import junit.framework.Assert;

import org.junit.Test;

public class VisualTransitionTest
{

    
    @Test
    public void test1()
    {
        VisualState s1 = new VisualState(null, new State("s1"), new Vector2d(40.0,50.0));
        VisualState s2 = new VisualState(null, new State("s2"), new Vector2d(50.0,50.0));
                        
        // s1 lies 10 units left of s2 at the same y, so the direction from s2 to s1 is expected to
        // be 180.
        Assert.assertEquals(180, VisualTransition.getAngle(s2, s1));
    }
    
    @Test
    public void test2()
    {
        VisualState s1 = new VisualState(null, new State("s1"), new Vector2d(50.0,40.0));
        VisualState s2 = new VisualState(null, new State("s2"), new Vector2d(50.0,50.0));
        VisualTransition t1 = new VisualTransition(s1, new CharToken('t'), s2, new BasicTheme(20));  
        
        VisualState s3 = new VisualState(null, new State("s3"), new Vector2d(50.0,60.0));
        VisualTransition t2 = new VisualTransition(s3, new CharToken('t'), s2, new BasicTheme(20));
                        
        Assert.assertEquals(90, VisualTransition.getAngle(s2, s1));   
        Assert.assertEquals(270, VisualTransition.getAngle(s2, s3));
        // Both transitions end at s2 and arrive from 90 and 270, so the gap expected between them
        // is 270 - 90 = 180.
        Assert.assertEquals(180, VisualTransition.getAngleInBetween(t1, t2));
    }
}
