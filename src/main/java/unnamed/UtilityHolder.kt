/*
 * Subclass of StringBaseHolder with a private constructor and no body.
 */
package unnamed

class UtilityHolder private constructor() : StringBaseHolder()
