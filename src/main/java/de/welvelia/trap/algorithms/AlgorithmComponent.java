/*
 * Keeps one shared registry that maps each ALGORITHMTYPE constant to an ordered list of IAlgorithm
 * objects, which serve as templates for new algorithm instances. The private constructor first
 * creates every list in init, then fills the lists group by group, and finally records which types
 * the registry offers in availableAlgorithms. Callers reach the registry through getInstance,
 * which builds it on first use, and then look up a type through getList. getAlgorithm hands out a
 * fresh object from the stored template's getNewInstance, while getListOf exposes the stored
 * templates themselves through a read-only view.
 */
package de.welvelia.trap.algorithms;

import de.welvelia.trap.algorithms.AlgorithmConstants.ALGORITHMTYPE;
import de.welvelia.trap.algorithms.implementation.SetDifference;
import de.welvelia.trap.algorithms.implementation.TestWordOnEA;
import de.welvelia.trap.algorithms.implementation.ValidateModel;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaComplement;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaDecideEmptiness;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaDecideFiniteness;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaDecidePermutationFree;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaDeleteNotReachable;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaDeleteUnnecessaryStates;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaDeterministicCompletion;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaDotDepthB05;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaDotDepthL05;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaIntersection;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaInverseHomomorphism;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaMinimization;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaMirror;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaToNea;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaToRegEx;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.DeaUnion;
import de.welvelia.trap.algorithms.implementation.deaalgorithms.ValidateDea;
import de.welvelia.trap.algorithms.implementation.eneaalgorithms.ENeaConcatenation;
import de.welvelia.trap.algorithms.implementation.eneaalgorithms.ENeaConcatenationN;
import de.welvelia.trap.algorithms.implementation.eneaalgorithms.ENeaDeleteNotReachable;
import de.welvelia.trap.algorithms.implementation.eneaalgorithms.ENeaIntersection;
import de.welvelia.trap.algorithms.implementation.eneaalgorithms.ENeaIteration;
import de.welvelia.trap.algorithms.implementation.eneaalgorithms.ENeaMirror;
import de.welvelia.trap.algorithms.implementation.eneaalgorithms.ENeaToNea;
import de.welvelia.trap.algorithms.implementation.eneaalgorithms.ENeaUnion;
import de.welvelia.trap.algorithms.implementation.graphalgorithms.CircleGraph;
import de.welvelia.trap.algorithms.implementation.graphalgorithms.ForceDirectedGraphLayouter;
import de.welvelia.trap.algorithms.implementation.neaalgorithms.NeaConcatenation;
import de.welvelia.trap.algorithms.implementation.neaalgorithms.NeaConcatenationN;
import de.welvelia.trap.algorithms.implementation.neaalgorithms.NeaDeleteNotReachable;
import de.welvelia.trap.algorithms.implementation.neaalgorithms.NeaIntersection;
import de.welvelia.trap.algorithms.implementation.neaalgorithms.NeaIteration;
import de.welvelia.trap.algorithms.implementation.neaalgorithms.NeaMirror;
import de.welvelia.trap.algorithms.implementation.neaalgorithms.NeaToDea;
import de.welvelia.trap.algorithms.implementation.neaalgorithms.NeaToENea;
import de.welvelia.trap.algorithms.implementation.neaalgorithms.NeaUnion;
import de.welvelia.trap.algorithms.implementation.other.FCRPNI;
import de.welvelia.trap.algorithms.implementation.other.RPNI;
import de.welvelia.trap.algorithms.implementation.regExp.CachedRegExMatcher;
import de.welvelia.trap.algorithms.implementation.regExp.RegExHomomorphism;
import de.welvelia.trap.algorithms.implementation.regExp.RegExMatcher;
import de.welvelia.trap.algorithms.implementation.regExp.RegExMirror;
import de.welvelia.trap.algorithms.implementation.regExp.RegExToENea;
import de.welvelia.trap.algorithms.implementation.regExp.RegExToNea;
import de.welvelia.trap.algorithms.interfaces.IAlgorithm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Die Komponente um Algorithmen einzuladen und bereitzustellen.
 * 
 */
public final class AlgorithmComponent {

    /**
     * Lazily created single instance; getInstance only reads and writes it while holding the class
     * lock, so concurrent first calls build exactly one registry.
     */
    private static AlgorithmComponent algorithmInstance;

    /**
     * One list per ALGORITHMTYPE; an element's position in its list is the number that
     * getAlgorithm accepts, and it is fixed by the order of the add calls during construction.
     */
    private List<IAlgorithm> deaUnion;
    private List<IAlgorithm> deaMirror;
    private List<IAlgorithm> deaIntersection;
    private List<IAlgorithm> deaComplement;
    private List<IAlgorithm> deaValidate;
    private List<IAlgorithm> deaMinimization;
    private List<IAlgorithm> deaDeleteNotReachable;
    private List<IAlgorithm> deaDecideEmptiness;
    private List<IAlgorithm> deaDecideFiniteness;
    private List<IAlgorithm> deaToRegEx;
    private List<IAlgorithm> deaDeleteUnnecessaryStates;
    private List<IAlgorithm> deaInverseHomomorphism;
    private List<IAlgorithm> deaToNea;
    private List<IAlgorithm> deaDeterministicCompletion;
    private List<IAlgorithm> deaDecidePermutationfree;

    /**
     * Filled by addDeaAlgorithms together with the other DEA lists, but declared, created and
     * added in a block of their own.
     */
    private List<IAlgorithm> deaDotDepthB05;
    private List<IAlgorithm> deaDotDepthL05;

    /**
     * NEA lists; each receives exactly one entry in addNeaAlgorithms, so the only valid number for
     * these types is 0.
     */
    private List<IAlgorithm> neaConcatenation;
    private List<IAlgorithm> neaConcatenationN;
    private List<IAlgorithm> neaDeleteNotReachable;
    private List<IAlgorithm> neaIntersection;
    private List<IAlgorithm> neaIteration;
    private List<IAlgorithm> neaMirror;
    private List<IAlgorithm> neaToDea;
    private List<IAlgorithm> neaToENea;
    private List<IAlgorithm> neaUnion;

    /**
     * ENEA lists; each is filled with exactly one entry by addENeaAlgorithms.
     */
    private List<IAlgorithm> eneaConcatenation;
    private List<IAlgorithm> eneaConcatenationN;
    private List<IAlgorithm> eneaDeleteNotReachable;
    private List<IAlgorithm> eneaIteration;
    private List<IAlgorithm> eneaMirror;
    private List<IAlgorithm> eneaToNea;
    private List<IAlgorithm> eneaUnion;
    private List<IAlgorithm> eneaIntersection;

    /**
     * Lists that the constructor fills directly rather than through a group method;
     * testWordOnRegEx and graphAlgorithm hold two entries each, the others one.
     */
    private List<IAlgorithm> testWordOnEA;
    private List<IAlgorithm> testWordOnRegEx;
    private List<IAlgorithm> graphAlgorithm;

    /**
     * Regular-expression lists, each given exactly one entry by addRegExAlgorithms.
     */
    private List<IAlgorithm> regExToENea;
    private List<IAlgorithm> regExToNea;
    private List<IAlgorithm> regExMirror;
    private List<IAlgorithm> regExHomorphism;

    /**
     * Holds RPNI at index 0 and FCRPNI at index 1, in the order the constructor adds them.
     */
    private List<IAlgorithm> learningAutomata;

    /**
     * Each of these two lists holds a single entry that the constructor adds directly.
     */
    private List<IAlgorithm> setdifference;
    private List<IAlgorithm> validateModel;

    /**
     * Types the registry reports as usable; every constant added here has a case in getList and a
     * non-empty list, so getAlgorithm(type, 0) succeeds for each of them.
     */
    private final Set<ALGORITHMTYPE> availableAlgorithms;

    /**
     * Runs once, from getInstance; after it returns, no shown code adds to or removes from any
     * list or the type set.
     */
    private AlgorithmComponent() {
        // Must come first: the add methods and the direct add calls below dereference the lists,
        // and every list field is null until init assigns it.
        init();
        addDeaAlgorithms();
        addNeaAlgorithms();
        addENeaAlgorithms();
        addRegExAlgorithms();
        // The order of these two calls fixes the indexes: CachedRegExMatcher is number 0 and
        // RegExMatcher is number 1, so getNumberOf(TESTWORDONREGEXPR) returns 2.
        testWordOnRegEx.add(new CachedRegExMatcher());
        testWordOnRegEx.add(new RegExMatcher());
        testWordOnEA.add(new TestWordOnEA());
        // Same pattern as the matchers: CircleGraph becomes number 0 and
        // ForceDirectedGraphLayouter becomes number 1 under GRAPHALGORITHM.
        graphAlgorithm.add(new CircleGraph());
        graphAlgorithm.add(new ForceDirectedGraphLayouter());
        // RPNI is added before FCRPNI, so a caller asking LEARNINGAUTOMATA for number 0 gets an
        // RPNI-derived instance and number 1 an FCRPNI-derived one.
        learningAutomata.add(new RPNI());
        learningAutomata.add(new FCRPNI());
        setdifference.add(new SetDifference());
        validateModel.add(new ValidateModel());
        // The set is built only after all lists are filled; it is final and is exposed only
        // through an unmodifiable view, so its contents stay as listed here.
        availableAlgorithms = new HashSet<ALGORITHMTYPE>();
        availableAlgorithms.add(ALGORITHMTYPE.DEAUNION);
        availableAlgorithms.add(ALGORITHMTYPE.DEACOMPLEMENT);
        availableAlgorithms.add(ALGORITHMTYPE.DEAMIRROR);
        availableAlgorithms.add(ALGORITHMTYPE.DEADELETENOTREACHABLE);
        availableAlgorithms.add(ALGORITHMTYPE.DEADECIDEEMTPINESS);
        availableAlgorithms.add(ALGORITHMTYPE.DEADECIDEFINITENESS);
        availableAlgorithms.add(ALGORITHMTYPE.DEADECIDEPERMUTATIONFREE);
        availableAlgorithms.add(ALGORITHMTYPE.DEADELETEUNNECESSARYSTATES);
        availableAlgorithms.add(ALGORITHMTYPE.DEADETERMINISTICCOMPLETION);
        availableAlgorithms.add(ALGORITHMTYPE.DEAINTERSECTION);
        availableAlgorithms.add(ALGORITHMTYPE.DEAMINIMIZATION);
        availableAlgorithms.add(ALGORITHMTYPE.DEATONEA);
        availableAlgorithms.add(ALGORITHMTYPE.DEAVALIDATE);
        availableAlgorithms.add(ALGORITHMTYPE.DEATOREGEX);
        availableAlgorithms.add(ALGORITHMTYPE.DEAINVERSEHOMOMORPHISM);
        availableAlgorithms.add(ALGORITHMTYPE.NEACONCATENATION);
        availableAlgorithms.add(ALGORITHMTYPE.NEACONCATENATIONN);
        availableAlgorithms.add(ALGORITHMTYPE.NEADELETENOTREACHABLE);
        availableAlgorithms.add(ALGORITHMTYPE.NEAINTERSECTION);
        availableAlgorithms.add(ALGORITHMTYPE.NEAITERATION);
        availableAlgorithms.add(ALGORITHMTYPE.NEAMIRROR);
        availableAlgorithms.add(ALGORITHMTYPE.NEATODEA);
        availableAlgorithms.add(ALGORITHMTYPE.NEATOENEA);
        availableAlgorithms.add(ALGORITHMTYPE.NEAUNION);
        availableAlgorithms.add(ALGORITHMTYPE.ENEACONCATENATION);
        availableAlgorithms.add(ALGORITHMTYPE.ENEACONCATENATIONN);
        availableAlgorithms.add(ALGORITHMTYPE.ENEADELETENOTREACHABLE);
        availableAlgorithms.add(ALGORITHMTYPE.ENEAITERATION);
        availableAlgorithms.add(ALGORITHMTYPE.ENEAMIRROR);
        availableAlgorithms.add(ALGORITHMTYPE.ENEATONEA);
        availableAlgorithms.add(ALGORITHMTYPE.ENEAUNION);
        availableAlgorithms.add(ALGORITHMTYPE.ENEAINTERSECTION);
        availableAlgorithms.add(ALGORITHMTYPE.REGEXHOMOMORPHISM);
        availableAlgorithms.add(ALGORITHMTYPE.REGEXMIRROR);
        availableAlgorithms.add(ALGORITHMTYPE.REGEXTONEA);
        availableAlgorithms.add(ALGORITHMTYPE.REGEXTOENEA);
        availableAlgorithms.add(ALGORITHMTYPE.TESTWORDONREGEXPR);
        availableAlgorithms.add(ALGORITHMTYPE.TESTWORDONEA);
        availableAlgorithms.add(ALGORITHMTYPE.GRAPHALGORITHM);
        availableAlgorithms.add(ALGORITHMTYPE.LEARNINGAUTOMATA);
        availableAlgorithms.add(ALGORITHMTYPE.SETDIFFERENCE);
        availableAlgorithms.add(ALGORITHMTYPE.VALIDATEMODEL);
        availableAlgorithms.add(ALGORITHMTYPE.DEADOTDEPTHB05);
        availableAlgorithms.add(ALGORITHMTYPE.DEADOTDEPTHL05);

    }
    
    /**
     * Creates an empty ArrayList for every list field the constructor later fills; a field that is
     * not created here would stay null and make its add call throw.
     */
    private void init() {
    	validateModel = new ArrayList<IAlgorithm>();
        setdifference = new ArrayList<IAlgorithm>();
    	learningAutomata = new ArrayList<IAlgorithm>();
    	testWordOnRegEx = new ArrayList<IAlgorithm>();
        testWordOnEA = new ArrayList<IAlgorithm>();
        graphAlgorithm = new ArrayList<IAlgorithm>();
        deaUnion = new ArrayList<IAlgorithm>();
        deaComplement = new ArrayList<IAlgorithm>();
        deaDecideEmptiness = new ArrayList<IAlgorithm>();
        deaDecideFiniteness = new ArrayList<IAlgorithm>();
        deaDeleteNotReachable = new ArrayList<IAlgorithm>();
        deaDeleteUnnecessaryStates = new ArrayList<IAlgorithm>();
        deaIntersection = new ArrayList<IAlgorithm>();
        deaInverseHomomorphism = new ArrayList<IAlgorithm>();
        deaMinimization = new ArrayList<IAlgorithm>();
        deaMirror = new ArrayList<IAlgorithm>();
        deaToRegEx = new ArrayList<IAlgorithm>();
        deaValidate = new ArrayList<IAlgorithm>();
        deaToNea = new ArrayList<IAlgorithm>();
        deaDeterministicCompletion = new ArrayList<IAlgorithm>();
        deaDecidePermutationfree = new ArrayList<IAlgorithm>();
        
        deaDotDepthB05 = new ArrayList<IAlgorithm>();
        deaDotDepthL05 = new ArrayList<IAlgorithm>();

        neaConcatenation = new ArrayList<IAlgorithm>();
        neaConcatenationN = new ArrayList<IAlgorithm>();
        neaDeleteNotReachable = new ArrayList<IAlgorithm>();
        neaIntersection = new ArrayList<IAlgorithm>();
        neaIteration = new ArrayList<IAlgorithm>();
        neaMirror = new ArrayList<IAlgorithm>();
        neaToDea = new ArrayList<IAlgorithm>();
        neaToENea = new ArrayList<IAlgorithm>();
        neaUnion = new ArrayList<IAlgorithm>();

        eneaConcatenation = new ArrayList<IAlgorithm>();
        eneaConcatenationN = new ArrayList<IAlgorithm>();
        eneaDeleteNotReachable = new ArrayList<IAlgorithm>();
        eneaIteration = new ArrayList<IAlgorithm>();
        eneaMirror = new ArrayList<IAlgorithm>();
        eneaToNea = new ArrayList<IAlgorithm>();
        eneaUnion = new ArrayList<IAlgorithm>();
        eneaIntersection = new ArrayList<IAlgorithm>();

        regExMirror = new ArrayList<IAlgorithm>();
        regExHomorphism = new ArrayList<IAlgorithm>();
        regExToNea = new ArrayList<IAlgorithm>();
        regExToENea = new ArrayList<IAlgorithm>();

 
    }
    
    /**
     * Puts one template into each regular-expression list, so each of these types holds a single
     * entry at number 0.
     */
    private void addRegExAlgorithms() {
        regExMirror.add(new RegExMirror());
        regExHomorphism.add(new RegExHomomorphism());
        regExToNea.add(new RegExToNea());
        regExToENea.add(new RegExToENea());
    }

    /**
     * Puts one template into each NEA list; the call order here does not matter because each list
     * receives only a single element.
     */
    private void addNeaAlgorithms() {
        neaConcatenation.add(new NeaConcatenation());
        neaConcatenationN.add(new NeaConcatenationN());
        neaDeleteNotReachable.add(new NeaDeleteNotReachable());
        neaIntersection.add(new NeaIntersection());
        neaIteration.add(new NeaIteration());
        neaMirror.add(new NeaMirror());
        neaToDea.add(new NeaToDea());
        neaToENea.add(new NeaToENea());
        neaUnion.add(new NeaUnion());
    }

    /**
     * Puts one template into each ENEA list, giving each of the eight types a single entry at
     * number 0.
     */
    private void addENeaAlgorithms() {
        eneaConcatenation.add(new ENeaConcatenation());
        eneaConcatenationN.add(new ENeaConcatenationN());
        eneaDeleteNotReachable.add(new ENeaDeleteNotReachable());
        eneaIteration.add(new ENeaIteration());
        eneaMirror.add(new ENeaMirror());
        eneaToNea.add(new ENeaToNea());
        eneaUnion.add(new ENeaUnion());
        eneaIntersection.add(new ENeaIntersection());
    }

    /**
     * Puts one template into each DEA list; the DEAVALIDATE entry is the ValidateDea class even
     * though the field is named deaValidate.
     */
    private void addDeaAlgorithms() {
        deaComplement.add(new DeaComplement());
        deaValidate.add(new ValidateDea());
        deaUnion.add(new DeaUnion());
        deaIntersection.add(new DeaIntersection());
        deaMirror.add(new DeaMirror());
        deaToNea.add(new DeaToNea());
        deaDecideEmptiness.add(new DeaDecideEmptiness());
        deaDecideFiniteness.add(new DeaDecideFiniteness());
        deaDecidePermutationfree.add(new DeaDecidePermutationFree());
        deaDeleteUnnecessaryStates.add(new DeaDeleteUnnecessaryStates());
        deaDeleteNotReachable.add(new DeaDeleteNotReachable());
        deaDeterministicCompletion.add(new DeaDeterministicCompletion());
        deaMinimization.add(new DeaMinimization());
        deaToRegEx.add(new DeaToRegEx());
        deaInverseHomomorphism.add(new DeaInverseHomomorphism());
        
        // Fills the two dot-depth lists, which are also added to availableAlgorithms at the end of
        // the constructor.
        deaDotDepthB05.add(new DeaDotDepthB05());
        deaDotDepthL05.add(new DeaDotDepthL05());
        
    }

    /**
     * Returns the instance of this class.
     * 
     * @return an instance of this class.
     */
    public static synchronized AlgorithmComponent getInstance() {
        // Lazy creation happens on the first call; the method is synchronized, so the null check
        // and the assignment cannot interleave across threads.
        if (algorithmInstance == null) {
            algorithmInstance = new AlgorithmComponent();
        }

        return algorithmInstance;
    }

    /**
     * Returns an instance of the algorithm with the ALGORITHMTYPE at number#.
     * 
     * @param type
     *            the ALGORITHMTYPE
     * @param number
     *            number of the instance in the list
     * @return the instance of the algorithm
     */

    public IAlgorithm getAlgorithm(final ALGORITHMTYPE type, final int number) {
        // Resolves the type to its backing list; for a type without a case in getList this is
        // null, and the size call below then has no list to act on.
        final List<IAlgorithm> list = getList(type);

        // Bounds check done by hand so that a bad index is reported as IllegalArgumentException.
        // Example: GRAPHALGORITHM has size 2, so numbers 0 and 1 pass, while 2 or -1 reach the
        // else branch.
        if ((number >= 0) && (number < list.size())) {
            // The stored object acts only as a template: each call returns whatever getNewInstance
            // produces, so callers do not receive the registry's own element through this method.
            return list.get(number).getNewInstance();
        } else {
            // Negative numbers and numbers at or past the list size end here; no empty list exists
            // for any type in availableAlgorithms, so number 0 always passes for those types.
            throw new IllegalArgumentException("number is out of Bounds");
        }
    }

    /**
     * Returns the number of instances of an ALGORITHMTYPE.
     * 
     * @param type
     *            the ALGORITHMTYPE
     * @return number of instances
     */
    public int getNumberOf(final ALGORITHMTYPE type) {
        // The count is the valid range for getAlgorithm: numbers from 0 to this value minus 1. For
        // example, it is 2 for TESTWORDONREGEXPR and 1 for DEAUNION.
        return getList(type).size();
    }

    /**
     * Returns all ALGORITHMTYPE's which can be used.
     * 
     * @return Set of all ALGORITHMTYPE's which can be used
     */
    public Set<ALGORITHMTYPE> getAvailableAlgorithm() {
        // Wraps the set in a read-only view each time; callers that try to change it get
        // UnsupportedOperationException from the wrapper, and the registry's own set is left
        // unchanged.
        return Collections.unmodifiableSet(availableAlgorithms);
    }

    /**
     * Returns a unmodifiable list of an ALGORITHMTYPE.
     * 
     * @param type
     *            the ALGORITHMTYPE
     * @return unmodifiable list of an ALGORITHMTYPE
     */
    public List<IAlgorithm> getListOf(final ALGORITHMTYPE type) {
        // Unlike getAlgorithm, this exposes the registry's stored template objects themselves,
        // through a read-only view of the live list, rather than new instances.
        return Collections.unmodifiableList(getList(type));
    }

    /**
     * Central mapping from type to field, used by every public lookup; the switch must gain a case
     * whenever a new list field and type are added, or that type resolves to null.
     */
    private List<IAlgorithm> getList(final ALGORITHMTYPE type) {
        List<IAlgorithm> list = null;
        // Each case only picks a field; the case order is irrelevant to the result, and the list
        // is returned as is, without copying or wrapping.
        switch (type) {
        case DEAUNION:
            list = deaUnion;
            break;
        case DEACOMPLEMENT:
            list = deaComplement;
            break;
        case DEAMIRROR:
            list = deaMirror;
            break;
        case DEADELETENOTREACHABLE:
            list = deaDeleteNotReachable;
            break;
        case DEADECIDEEMTPINESS:
            list = deaDecideEmptiness;
            break;
        case DEADECIDEFINITENESS:
            list = deaDecideFiniteness;
            break;
        case DEADECIDEPERMUTATIONFREE:
            list = deaDecidePermutationfree;
            break;
        case DEADELETEUNNECESSARYSTATES:
            list = deaDeleteUnnecessaryStates;
            break;
        case DEADETERMINISTICCOMPLETION:
            list = deaDeterministicCompletion;
            break;
        case DEAINTERSECTION:
            list = deaIntersection;
            break;
        case DEAINVERSEHOMOMORPHISM:
            list = deaInverseHomomorphism;
            break;
        case DEAMINIMIZATION:
            list = deaMinimization;
            break;
        case DEATONEA:
            list = deaToNea;
            break;
        case DEAVALIDATE:
            list = deaValidate;
            break;
        case NEACONCATENATION:
            list = neaConcatenation;
            break;
        case NEACONCATENATIONN:
            list = neaConcatenationN;
            break;
        case NEADELETENOTREACHABLE:
            list = neaDeleteNotReachable;
            break;
        case NEAINTERSECTION:
            list = neaIntersection;
            break;
        case NEAITERATION:
            list = neaIteration;
            break;
        case NEAMIRROR:
            list = neaMirror;
            break;
        case NEATODEA:
            list = neaToDea;
            break;
        case NEATOENEA:
            list = neaToENea;
            break;
        case NEAUNION:
            list = neaUnion;
            break;
        case ENEACONCATENATION:
            list = eneaConcatenation;
            break;
        case ENEACONCATENATIONN:
            list = eneaConcatenationN;
            break;
        case ENEADELETENOTREACHABLE:
            list = eneaDeleteNotReachable;
            break;
        case ENEAITERATION:
            list = eneaIteration;
            break;
        case ENEAMIRROR:
            list = eneaMirror;
            break;
        case ENEATONEA:
            list = eneaToNea;
            break;
        case ENEAUNION:
            list = eneaUnion;
            break;
        case ENEAINTERSECTION:
            list = eneaIntersection;
            break;
        case GRAPHALGORITHM:
            list = graphAlgorithm;
            break;

        case TESTWORDONEA:
            list = testWordOnEA;
            break;
        case TESTWORDONREGEXPR:
            list = testWordOnRegEx;
            break;
        case REGEXMIRROR:
            list = regExMirror;
            break;
        case REGEXHOMOMORPHISM:
            list = regExHomorphism;
            break;
        case DEATOREGEX:
            list = deaToRegEx;
            break;
        case LEARNINGAUTOMATA:
            list = learningAutomata;
            break;
        case REGEXTONEA:
            list = regExToNea;
            break;
        case REGEXTOENEA:
            list = regExToENea;
            break;
        case SETDIFFERENCE:
            list = setdifference;
            break;
        case VALIDATEMODEL:
            list = validateModel;
            break;
        case DEADOTDEPTHB05:
        	list = deaDotDepthB05;
        	break;
        case DEADOTDEPTHL05:
            list = deaDotDepthL05;
            break;
        // Any ALGORITHMTYPE constant without a case above falls through here and leaves list at
        // its initial null.
        default:
            break;
        }
        // Returns the mutable backing list; the public methods either wrap it read-only or only
        // read from it, so outside code cannot change the registry through them.
        return list;
    }

}
