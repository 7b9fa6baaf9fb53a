/*
 * Serializable, cloneable profile of the parent's stage and the baby, holding one embedded growth
 * record.
 */
package baby;

import java.io.Serializable;

/**
 * The parent's stage and the baby's profile (dates in milliseconds), with the latest growth
 * record.
 */
public class BabyInfo implements Serializable, Cloneable {
    public int userId;
    public int userStage;
    public long dueDate;
    public int gestationalWeeks;
    public int babySex;
    public long babyBirthday;
    public String babyName;
    public String babyBloodType;
    /**
     * Private, unlike the other fields, so it is reached only through its getter and setter.
     */
    private String rareDisease;
    public BabyRecord babyRecord;

    public BabyInfo(int userId, int userStage, long dueDate, int gestationalWeeks, int babySex, long babyBirthday,
                    String babyName, String babyBloodType, String rareDisease, BabyRecord babyRecord) {
        this.userId = userId;
        this.userStage = userStage;
        this.dueDate = dueDate;
        this.gestationalWeeks = gestationalWeeks;
        this.babySex = babySex;
        this.babyBirthday = babyBirthday;
        this.babyName = babyName;
        this.babyBloodType = babyBloodType;
        this.rareDisease = rareDisease;
        this.babyRecord = babyRecord;
    }

    public String getRareDisease() {
        return rareDisease;
    }

    public void setRareDisease(String rareDisease) {
        this.rareDisease = rareDisease;
    }

    /**
     * The baby has a birthday once it is born; before that only the due date is set.
     */
    public boolean isBorn() {
        // A birthday of 0 or less counts as not born, so 0 is the value for "no birthday yet".
        return babyBirthday > 0;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies field by field, so the clone shares the same BabyRecord object
            // as the original, and a change to that record through either one is seen by both.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached, since the class implements Cloneable; wrapping the exception keeps the
            // checked exception out of clone's signature.
            throw new AssertionError(e);
        }
    }
}
