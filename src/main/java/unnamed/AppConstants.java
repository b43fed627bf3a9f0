/*
 * Declares groups of shared constants inside one interface, with no behaviour of its own. Each
 * nested interface is a separate namespace of int codes or of strings produced by
 * KeyedTextHelper.resolveText, and most groups reuse the same field names with different values.
 * Callers must qualify every field with its group, for example ConstantGroup08.keyQuinary, which
 * is 9. Go by the values, not the names: keyTertiary is often 6 while keyQuaternary is 4, and each
 * pathSeparator except the top-level one is a number or resolved text rather than a file
 * separator.
 */
package unnamed;

import java.io.File;

/**
 * Every field declared in an interface is implicitly public static final. A class that implements
 * AppConstants picks up only the three top-level fields unqualified; the nested groups still need
 * their group prefix.
 */
public interface AppConstants
{

	/**
	 * Despite its name this is only a holder for two resolved strings and declares no callback
	 * methods.
	 */
	interface ErrorListener
	{

		/**
		 * The value comes from a method call, so it is not a compile-time constant. It is computed
		 * once, when this nested interface is first initialized, and an exception from resolveText
		 * at that point leaves the whole group unusable for the rest of the run.
		 */
		String keyPrimary = KeyedTextHelper.resolveText("");

		String pathSeparator = KeyedTextHelper.resolveText("");
	}

	/**
	 * Int fields given literal values are compile-time constants that javac copies into each class
	 * using them. After changing a number here, recompile every user, or old copies keep the
	 * previous value.
	 */
	interface ConstantGroup02
	{

		int keyPrimary = 1;

		int keySecondary = 3;

		int pathSeparator = 2;
	}


	interface ConstantGroup03
	{

		String keyPrimary = KeyedTextHelper.resolveText("");

		String pathSeparator = KeyedTextHelper.resolveText("");
	}

	interface ConstantGroup04
	{

		int keyPrimary = 1;

		int pathSeparator = 2;
	}

	interface ConstantGroup05
	{

		int keyPrimary = 1;

		int keySecondary = 3;

		int pathSeparator = 2;
	}

	interface ConstantGroup06
	{

		int keyPrimary = 1;
	}

	interface ConstantGroup07
	{

		int keyPrimary = 1;

		int keySecondary = 3;

		int pathSeparator = 2;
	}

	interface ConstantGroup08
	{

		/**
		 * Values in this group are not in name order: keyTertiary is 6, keyQuaternary 4 and
		 * keyQuinary 9.
		 */
		int keyPrimary = 1;

		int keyTertiary = 6;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int keyQuinary = 9;

		int pathSeparator = 2;

		int keySenary = 5;
	}

	interface ConstantGroup09
	{

		int keyPrimary = 1;

		int keyTertiary = 12;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int pathSeparator = 2;

		int keySenary = 8;
	}

	interface ConstantGroup10
	{

		int keyPrimary = 1;

		int keyTertiary = 6;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int keyQuinary = 12;

		int pathSeparator = 2;

		int keySenary = 5;
	}

	interface ConstantGroup11
	{

		int keyPrimary = 1;

		int keyTertiary = 10;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int keyQuinary = 8;

		int pathSeparator = 2;

		int keySenary = 9;
	}

	interface ConstantGroup12
	{

		int keyPrimary = 1;

		int keySecondary = 4;

		int pathSeparator = 2;
	}

	interface ConstantGroup13
	{

		int keyPrimary = 1;

		int keyTertiary = 12;

		int keyQuaternary = 8;

		int keySecondary = 4;

		int pathSeparator = 2;

		int keySenary = 9;
	}

	interface ConstantGroup14
	{

		int keyPrimary = 1;

		int keyTertiary = 6;

		int keyQuaternary = 2;

		int keySecondary = 5;

		int keyQuinary = 3;

		/**
		 * Deprecated, and the only negative value in its group; the other codes here run from 1 to
		 * 6.
		 */
		@Deprecated
		int pathSeparator = -1;

		int keySenary = 4;
	}

	interface ConstantGroup15
	{

		int keyPrimary = 1;

		int keyTertiary = 9;

		int keyQuaternary = 5;

		int keySecondary = 4;

		int keyQuinary = 12;

		int pathSeparator = 2;

		int keySenary = 8;
	}

	interface ConstantGroup16
	{

		/**
		 * Only three codes, 1, 6 and 8, with keyVigesimal holding 8.
		 */
		int keyPrimary = 1;

		int keyVigesimal = 8;

		int keyTertiary = 6;
	}

	interface ConstantGroup17
	{

		int keyPrimary = 1;

		int keySecondary = 4;

		int pathSeparator = 2;
	}

	interface ConstantGroup18
	{

		int keyPrimary = 1;

		int keyTertiary = 6;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int keyQuinary = 7;

		int pathSeparator = 2;

		int keySenary = 5;
	}

	interface ConstantGroup19
	{

		/**
		 * All four strings in this group are resolved together when the group is first read, even
		 * if the caller needs only one of them.
		 */
		String keyPrimary = KeyedTextHelper.resolveText("");

		String pathSeparator = KeyedTextHelper.resolveText("");

		String keySecondary = KeyedTextHelper.resolveText("");

		String keyQuaternary = KeyedTextHelper.resolveText("");
	}

	interface ConstantGroup20
	{

		String keyPrimary = KeyedTextHelper.resolveText("");

		String pathSeparator = KeyedTextHelper.resolveText("");

		String keySecondary = KeyedTextHelper.resolveText("");
	}

	interface ConstantGroup21
	{

		int keyPrimary = 1;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int pathSeparator = 2;
	}

	interface ConstantGroup22
	{

		/**
		 * Codes in this group start at 0, while most other groups start keyPrimary at 1.
		 */
		int keyPrimary = 0;

		int pathSeparator = 1;
	}

	interface ConstantGroup23
	{

		int keyPrimary = 1;

		int keyTertiary = 8;

		int keyQuaternary = 5;

		int keySecondary = 4;

		int pathSeparator = 3;

		int keySenary = 6;
	}

	interface ConstantGroup24
	{

		int keyPrimary = 1;
	}

	interface ConstantGroup25
	{

		int keyPrimary = 1;
	}


	interface ConstantGroup26
	{

		int keyPrimary = 1;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int pathSeparator = 2;
	}

	interface ConstantGroup27
	{

		int keyPrimary = 1;

		int keyTertiary = 6;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int keyQuinary = 7;

		int pathSeparator = 2;

		int keySenary = 5;
	}

	interface ConstantGroup28
	{

		int keyPrimary = 1;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int pathSeparator = 2;
	}

	interface ConstantGroup29
	{

		int keyPrimary = 1;

		int keyTertiary = 6;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int pathSeparator = 2;

		int keySenary = 5;
	}

	interface ConstantGroup30
	{

		int keyPrimary = 1;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int pathSeparator = 2;
	}

	interface ConstantGroup31
	{

		/**
		 * The twelve codes here cover 1 through 13 except 8, so a lookup indexed by these values
		 * needs room for index 13.
		 */
		int keyPrimary = 1;

		int keyTertiary = 6;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int keyQuinary = 9;

		int keySeptenary = 7;

		int pathSeparator = 2;

		int keySenary = 5;

		int keyVigesimal = 10;

		int keyNonary = 11;

		int keyDenary2 = 12;

		int keyThirteen = 13;
	}

	interface ConstantGroup32
	{

		int keyPrimary = 1;

		int keySecondary = 3;

		int pathSeparator = 2;
	}

	interface ConstantGroup33
	{

		int keyPrimary = 1;

		int keyTertiary = 7;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int keyQuinary = 6;

		int pathSeparator = 2;

		int keySenary = 5;
	}


	interface ConstantGroup34
	{

		int keyPrimary = 1;

		int keyTertiary = 6;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int pathSeparator = 2;

		int keySenary = 5;
	}


	interface ConstantGroup35
	{

		int keyPrimary = 1;

		int keyTertiary = 6;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int pathSeparator = 2;

		int keySenary = 5;
	}

	interface ConstantGroup36
	{

		int keyPrimary = 1;

		int keyTertiary = 6;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int pathSeparator = 2;

		int keySenary = 5;
	}

	interface ConstantGroup37
	{

		int keyPrimary = 1;

		int keySecondary = 3;

		int pathSeparator = 2;
	}

	interface ConstantGroup38
	{

		int keyPrimary = 1;

		int pathSeparator = 2;
	}

	interface ConstantGroup39
	{

		int keyPrimary = 1;

		int keyQuaternary = 4;

		int keySecondary = 3;

		int pathSeparator = 2;

		int keySenary = 5;
	}

	interface ConstantGroup40
	{

		int keyPrimary = 1;

		int keyTertiary = 5;

		int keyQuaternary = 4;

		/**
		 * Deprecated codes keep their values, so existing comparisons still match. Note that
		 * keySenary below and keyTertiary are both 5, so one switch cannot list both as case
		 * labels.
		 */
		@Deprecated
		int keySeptenary = 7;

		int keyNonary = 9;

		int keyEleven = 11;

		@Deprecated
		int keySecondary = 3;

		int keyOctonary = 8;

		int keyQuinary = 6;

		int pathSeparator = 2;

		@Deprecated
		int keySenary = 5;

		int keyDenary2 = 10;
	}

	interface ConstantGroup42
	{

		/**
		 * This group starts at 2 and puts pathSeparator at 3, unlike most groups where keyPrimary
		 * is 1 and pathSeparator is 2.
		 */
		int keyPrimary = 2;

		int keyTertiary = 6;

		int keyQuaternary = 4;

		int keySeptenary = 8;

		int keyDenary = 14;

		int keyNonary = 11;

		int keyEleven = 13;

		@Deprecated
		int keySecondary = 9;

		int keyOctonary = 10;

		@Deprecated
		int keyQuinary = 7;

		int pathSeparator = 3;

		int keyFifteen = 18;

		int keyTwelve = 15;

		int keySenary = 5;

		int keyDenary2 = 12;
	}

	interface ConstantGroup43
	{

		int keyPrimary = 1;

		int keyTertiary = 7;

		int keyQuaternary = 5;

		int keySeptenary = 8;

		/**
		 * Values in this group are sparse, running from 1 to 29 with gaps such as 3, 9 to 11 and
		 * 28, so they cannot be used as dense array indexes without spare slots.
		 */
		int keyDenary = 20;

		int keyFourteenth = 26;

		int keyNonary = 15;

		int keyEleven = 17;

		int keySecondary = 4;

		int keySeventeen = 27;

		int keyOctonary = 12;

		int keyQuinary = 22;

		int pathSeparator = 2;

		int keySixteen = 25;

		int keyFourteen = 23;

		int keyThirteen = 21;

		int keySenary = 6;

		int keyEighteen = 29;

		int keyDenary2 = 16;
	}

	interface ConstantGroup44
	{

		/**
		 * The lowest code here is 3 and the highest 23, held by keyEleven.
		 */
		int keyPrimary = 3;

		int keyTertiary = 22;

		int keyQuaternary = 7;

		int keySeptenary = 10;

		int keyNonary = 12;

		int keyEleven = 23;

		int keySecondary = 6;

		int keyOctonary = 11;

		int keyQuinary = 9;

		int pathSeparator = 5;

		int keySenary = 8;

		int keyDenary2 = 13;
	}


	/**
	 * Like the other text groups, its strings are resolved only when this interface is first
	 * touched.
	 */
	interface TextGroupA
	{

		String keyPrimary = KeyedTextHelper.resolveText("");

		String pathSeparator = KeyedTextHelper.resolveText("");
	}

	/**
	 * Top-level strings live in AppConstants itself, so reading any of them initializes the outer
	 * interface and runs both resolveText calls. The nested groups are not initialized as part of
	 * that.
	 */
	String keyPrimary = KeyedTextHelper.resolveText("");

	String keySecondary = KeyedTextHelper.resolveText("");

	/**
	 * Takes the platform's name separator, for example a slash on Unix-like systems and a
	 * backslash on Windows. File.separator is not a compile-time constant, so the value is read at
	 * run time rather than copied into callers.
	 */
	String pathSeparator = File.separator;

	/**
	 * The largest text group. All 28 resolveText calls run together on first access, so a failure
	 * in any one of them blocks every field here.
	 */
	interface TextGroupB
	{

		String keyPrimary = KeyedTextHelper.resolveText("");

		String pathSeparator = KeyedTextHelper.resolveText("");

		/**
		 * Marked deprecated, but it is still resolved at initialization like its neighbours.
		 */
		@Deprecated
		String keySecondary = KeyedTextHelper.resolveText("");

		String keyQuaternary = KeyedTextHelper.resolveText("");

		String keySenary = KeyedTextHelper.resolveText("");

		String keyTertiary = KeyedTextHelper.resolveText("");

		String keyQuinary = KeyedTextHelper.resolveText("");

		String keySeptenary = KeyedTextHelper.resolveText("");

		String keyOctonary = KeyedTextHelper.resolveText("");

		String keyNonary = KeyedTextHelper.resolveText("");

		String keyDenary = KeyedTextHelper.resolveText("");

		String keyEleven = KeyedTextHelper.resolveText("");

		String keyTwelve = KeyedTextHelper.resolveText("");

		String keyThirteen = KeyedTextHelper.resolveText("");

		String keyFourteen = KeyedTextHelper.resolveText("");

		String keyFifteen = KeyedTextHelper.resolveText("");

		String keySixteen = KeyedTextHelper.resolveText("");

		String keySeventeen = KeyedTextHelper.resolveText("");

		String keyEighteen = KeyedTextHelper.resolveText("");

		String keyNineteen = KeyedTextHelper.resolveText("");

		String keyTwenty = KeyedTextHelper.resolveText("");

		String keyTwentyOne = KeyedTextHelper.resolveText("");

		String keyTwentyTwo = KeyedTextHelper.resolveText("");

		String keyTwentyThree = KeyedTextHelper.resolveText("");

		String keyTwentyFour = KeyedTextHelper.resolveText("");

		String keyTwentyFive = KeyedTextHelper.resolveText("");

		String keyTwentySix = KeyedTextHelper.resolveText("");
	}

	interface ExtraTextGroup
	{

		String keyPrimary = KeyedTextHelper.resolveText("");

		String pathSeparator = KeyedTextHelper.resolveText("");
	}

	interface TextGroupC
	{

		/**
		 * Holds eighteen resolved strings whose names mirror the first eighteen of TextGroupB.
		 * They are separate fields that need not hold equal values.
		 */
		String keyPrimary = KeyedTextHelper.resolveText("");

		String pathSeparator = KeyedTextHelper.resolveText("");

		String keySecondary = KeyedTextHelper.resolveText("");

		String keyQuaternary = KeyedTextHelper.resolveText("");

		String keySenary = KeyedTextHelper.resolveText("");

		String keyTertiary = KeyedTextHelper.resolveText("");

		String keyQuinary = KeyedTextHelper.resolveText("");

		String keySeptenary = KeyedTextHelper.resolveText("");

		String keyOctonary = KeyedTextHelper.resolveText("");

		String keyNonary = KeyedTextHelper.resolveText("");

		String keyDenary = KeyedTextHelper.resolveText("");

		String keyEleven = KeyedTextHelper.resolveText("");

		String keyTwelve = KeyedTextHelper.resolveText("");

		String keyThirteen = KeyedTextHelper.resolveText("");

		String keyFourteen = KeyedTextHelper.resolveText("");

		String keyFifteen = KeyedTextHelper.resolveText("");

		String keySixteen = KeyedTextHelper.resolveText("");

		String keySeventeen = KeyedTextHelper.resolveText("");
	}
}
