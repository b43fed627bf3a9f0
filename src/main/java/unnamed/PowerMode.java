/*
 * Two singleton power modes share an abstract level accessor: ActiveMode reports the ModeFlags
 * full set minus disabled and reserved flags, IdleMode reports zero, and toString gives the
 * subclass's simple name.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class PowerMode {
	public static final class ActiveMode extends PowerMode {
		@NotNull
		public static final ActiveMode INSTANCE = new ActiveMode();


		/**
		 * Returns the mask computed once during class initialization.
		 */
		@Override
		public int getLevel() {
			return level;
		}

		private ActiveMode() {}

		// all flags except the disabled and reserved ones
		private static final int level = ModeFlags.INSTANCE.getAllFlags() & ~ModeFlags.INSTANCE.getDisabledFlags()
				& ~ModeFlags.INSTANCE.getReservedFlags();
	}

	public static final class IdleMode extends PowerMode {
		@NotNull
		public static final IdleMode INSTANCE = new IdleMode();
		@Override
		public int getLevel() {
			return 0;
		}

		private IdleMode() {

		}
	}

	public abstract int getLevel();

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
}
