/*
 * Holds the gender strings "male" and "female" as constants.
 */
package account2;

public final class UserConstants
{
    public static final class Gender {
        public static final String MALE = "male";
        public static final String FEMALE = "female";
    }
}
