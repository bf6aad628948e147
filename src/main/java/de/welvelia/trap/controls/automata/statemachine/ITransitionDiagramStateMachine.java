package de.welvelia.trap.controls.automata.statemachine;

import de.welvelia.trap.models.automata.visualmodel.VisualState;
import de.welvelia.trap.models.automata.visualmodel.VisualTransition;
import de.welvelia.trap.utils.Vector2d;

import java.util.List;

/**
 * Interface für die Ereignisse von Mausaktionen auf dem Automatendiagram.
 * Implementiert ein State Pattern.
 */
public interface ITransitionDiagramStateMachine {

	/**
	 * Linke Maustaste wurde gedrückt.
	 * 
	 * @param x
	 *            Position Drückung x-Koordinate
	 * @param y
	 *            Position Drückung y-Koordinate
	 */
	void leftMousebuttonPressed(int x, int y);

	/**
	 * Linke Maustaste wurde losgelassen.
	 * 
	 * @param x
	 *            Position Loslassen x-Koordinate
	 * @param y
	 *            Position Loslassen y-Koordinate
	 */
	void leftMousebuttonReleased(int x, int y);

	/**
	 * Rechte Masutaste wurde gedrückt.
	 * 
	 * @param x
	 *            Position Drückung x-Koordinate
	 * @param y
	 *            Position Drückung y-Koordinate
	 */
	void rightMousebuttonPressed(int x, int y);

	/**
	 * Rechte Masutaste wurde losgelassen.
	 * 
	 * @param x
	 *            Position Loslassen x-Koordinate
	 * @param y
	 *            Position Loslassen y-Koordinate
	 */
	void rightMousebuttonReleased(int x, int y);

	/**
	 * Rechte Maustaste wurde geklickt.
	 * 
	 * @param x
	 *            x-Koordinate
	 * @param y
	 *            y-Koordinate
	 */
	void rightMousebuttonClicked(int x, int y);

	/**
	 * Maus bewegt.
	 * 
	 * @param x
	 *            Mausbewegung x-Koordinate
	 * @param y
	 *            Mausbewegung y-Koordinate
	 */
	void mouseMoved(int x, int y);

	/**
	 * Maus ist bewegend mit einer Maustaste gedrückt.
	 * 
	 * @param x
	 *            Maushbewegungsposition x-Koordinate
	 * @param y
	 *            Maushbewegungsposition y-Koordinate
	 */
	void mouseDragged(int x, int y);

	/**
	 * Mausrad wurde gedreht.
	 * 
	 * @param x
	 *            Mausbewegungsposition x-Koordinate
	 * @param y
	 *            Mausbewegungsposition y-Koordinate
	 * @param units
	 *            Anzahl der Units um die das Mausrad gedreht wurde
	 */
	void mouseWheelMoved(int x, int y, int units);

	/**
	 * Der Mauszeiger hat den Frame des Fensters verlassen.
	 * 
	 * @param x
	 *            (unbenutzt)
	 * @param y
	 *            (unbenutzt)
	 */
	void mouseExited(int x, int y);

	/**
	 * Setzt Parameter.
	 * 
	 * @param states
	 *            Zustände
	 * @param state
	 *            Zustand
	 * @param transition
	 *            Transition
	 * @param pos
	 *            Position
	 * @param index
	 *            Index
	 */
	void setParameter(List<VisualState> states, VisualState state,
			VisualTransition transition, Vector2d pos, int index);

}
