/*
 * Holds the shared card face images and a table of all 52 card codes, and turns codes into short
 * readable names for error messages.
 */
package app.cards;

import images.CardImages;

public abstract class CardUtils {
	
	public static CardImages faces;
    public static final int[] allCards = new int[52];

    static {
        int index = 0;

        // Suits step by 16 from 0xc0 to 0xf0 and ranks 1 to 13 fill the low four bits, so the
        // first entry is 0xc1 and index 25 is 0xdd.
        for (int suit = Integer.decode("0xc0"); suit <= Integer
                .decode("0xf0"); suit += 16) {
            for (int value = 1; value <= 13; value++) {
                int top = value | suit; 
                allCards[index++] = top; 
            }
        }
    }

    public static String toNames(int[] cards) {
        StringBuilder sb = new StringBuilder(cards.length * 6);
        for (int i : cards) {
            String name;
            int value = i & 0xf;
            int suit = i & 0xf0;
            switch (value) {
            case 1:
                name = "A";
                break;
            case 11:
                name = "J";
                break;
            case 12:
                name = "Q";
                break;
            case 13:
                name = "K";
                break;
            default:
                name = "" + value;
            }
            // A rank 12 heart, 0xec, becomes "QoH, ". Every name, including the last, is followed
            // by a comma and a space, and an unknown suit throws.
            name += "o";
            switch (suit) {
            case 0xc0:
                name += "C";
                break;
            case 0xd0:
                name += "D";
                break;
            case 0xe0:
                name += "H";
                break;
            case 0xf0:
                name += "S";
                break;
            default:
                throw new AssertionError("Unknown card type: " + suit);
            }
            sb.append(name);
            sb.append(", ");
        }
        return sb.toString();
    }
}
