/*
 * Builds the shared test data that ReportsTest uses, through the same insert methods the program
 * uses. One loop fills both horses and each horse's dependent records, using the number that
 * inserting the horse returned. Plain loops then add the people, properties and assets. Each call
 * starts from freshDatabase, so earlier data is dropped and horses is refilled.
 */
package com.welmemex.horseman;

import com.welmemex.utilities.DateFunctions;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Fills a fresh database: two horses (Thunder, a Normal Arabian Bay Gelding, and Lightning, a
 * Sold Thoroughbred Grey Mare), each with one record of every history kind, a pedigree and a
 * dental record (diet 2 kg a day); people, properties and assets, all of standard types. Each
 * horse's farrier and health records have a follow-up due in 14 days (Thunder) or past, 30 days
 * ago (Lightning).
 */
class TestData {
    /**
     * Numbers returned by inserting the horses: index 0 is Thunder and index 1 is Lightning.
     * ReportsTest reloads and changes the horses through these.
     */
    static final int[] horses = new int[2];

    static void fill() throws Exception {
        TestSupport.freshDatabase();
        // One blank 40×30 image serves as both photo and thumbnail for every horse. Its width lets
        // tests tell it apart from later photos.
        byte[] photo = png(40, 30);
        String[][] horse = { { "Thunder", "Gelding", "Bay", "Arabian", "Normal", "2015-03-01" },
                             { "Lightning", "Mare", "Grey", "Thoroughbred", "Sold", "2018-06-15" } };
        for (int i = 0; i < 2; i++) {
            String[] v = horse[i];
            // Counts 14 days ahead for Thunder and 30 days back for Lightning from the day the
            // test runs. The date is written with date2String, the stored form that
            // DateFunctionsTest checks.
            String day = DateFunctions.date2String(DateFunctions.addDaysToDate(i == 0 ? 14 : -30, DateFunctions.getTodaysDate()));
            Horse h = new Horse();
            h.setHorseName(v[0]); h.setHorseStableName(v[0] + " Stable"); h.setHorseSex(v[1]); h.setHorseColour(v[2]);
            h.setHorseBreed(v[3]); h.setHorseStatus(v[4]); h.setHorseBirthDate(v[5]); h.setHorseBirthDateUnknown("No");
            // Insert returns the new horse's number. Every history record below is tied to that
            // number.
            int n = horses[i] = h.insert();
            HorsePedigree pedigree = new HorsePedigree(); pedigree.setHorseNumber(n); pedigree.setG2Sire(v[0] + " Sire"); pedigree.insert();
            DentalRecord dental = new DentalRecord(); dental.setHorseNumber(n); dental.setTooth("Worn", 1, 1); dental.insert();
            HorseOwnerHistory owner = new HorseOwnerHistory(); owner.setHorseNumber(n); owner.setOwner(v[0] + " Owner"); owner.insert();
            HorseFarrierHistory farrier = new HorseFarrierHistory(); farrier.setHorseNumber(n); farrier.setFarrier(v[0] + " Farrier");
            farrier.setFollowUpDate(day); farrier.insert();
            HorseHealthHistory health = new HorseHealthHistory(); health.setHorseNumber(n); health.setIncidentType("Colic");
            health.setIncidentDescription(v[0] + " Health"); health.setFollowUpDate(day); health.insert();
            HorseDietHistory diet = new HorseDietHistory(); diet.setHorseNumber(n); diet.setFeed(v[0] + " Feed"); diet.setAmountPerDay("2 kg"); diet.insert();
            HorseTrainingHistory training = new HorseTrainingHistory(); training.setHorseNumber(n); training.setDescription(v[0] + " Training"); training.insert();
            HorseEventHistory event = new HorseEventHistory(); event.setHorseNumber(n); event.setEventName(v[0] + " Event"); event.insert();
            HorsePhotoHistory p = new HorsePhotoHistory(); p.setHorseNumber(n); p.setPhoto(photo); p.setThumbnail(photo);
            p.setCaption(v[0] + " Photo"); p.setPhotoWidth("40"); p.setPhotoHeight("30"); p.insert();
        }
        // The person types are among the standard entries that a new type table gets, as
        // TypePanelTest shows.
        String[][] people = { { "Sam", "Smith", "Farrier" }, { "Vera", "Vet", "Veterinarian" } };
        for (String[] v : people) {
            Person p = new Person(); p.setPersonFirstName(v[0]); p.setPersonLastName(v[1]); p.setPersonType(v[2]); p.setPersonPhone("555-" + v[0]); p.insert();
        }
        for (String name : new String[] { "Hill Farm", "River Paddock" }) {
            Property p = new Property(); p.setPropertyName(name); p.setPropertyOwner("Sam Smith"); p.insert();
        }
        // Each row gives a name, a type and a condition. The Float is typed Halter, so only the
        // Saddle matches a Saddle type filter.
        String[][] assets = { { "Saddle", "Saddle", "New" }, { "Float", "Halter", "Damaged" } };
        for (String[] v : assets) {
            Asset a = new Asset(); a.setAssetName(v[0]); a.setAssetType(v[1]); a.setAssetCondition(v[2]); a.insert();
        }
    }

    /**
     * Encodes an all-black RGB image of the given size as PNG bytes.
     */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
