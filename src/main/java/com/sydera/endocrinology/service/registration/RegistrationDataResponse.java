/*
 * Holds the countries, professions and specialties lists returned by the registration data call.
 * Gson fills them from the JSON keys given in SerializedName, and writeToParcel and the Parcel
 * constructor move the same three lists through a Parcel.
 */
package com.sydera.endocrinology.service.registration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydera.endocrinology.service.Response;
import com.sydera.endocrinology.service.models.Country;
import com.sydera.endocrinology.service.models.Profession;
import com.sydera.endocrinology.service.models.Speciality;

import java.util.ArrayList;
import java.util.List;

public class RegistrationDataResponse extends Response {

    @SerializedName("countries")
    private List<Country> countries = new ArrayList<Country>();
    @SerializedName("professions")
    private List<Profession> professions;
    @SerializedName("specialties")
    private List<Speciality> specialties;

    public List<Profession> getProfessions() {
        return professions;
    }

    public List<Speciality> getSpecialties() {
        return specialties;
    }

    public List<Country> getCountries() {
        return countries;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // The three lists go after the base-class fields in a fixed order, and the Parcel
        // constructor must read them in this same order.
        parcel.writeTypedList(countries);
        parcel.writeTypedList(professions);
        parcel.writeTypedList(specialties);
    }

    public RegistrationDataResponse(Parcel source) {
        source.readTypedList(countries, Country.CREATOR);
        // professions and specialties have no initializer, so each gets a fresh list here before
        // readTypedList adds to it.
        professions = new ArrayList<Profession>();
        source.readTypedList(professions, Profession.CREATOR);
        specialties = new ArrayList<Speciality>();
        source.readTypedList(specialties, Speciality.CREATOR);
    }

    public static final Parcelable.Creator<RegistrationDataResponse> CREATOR = new Creator<RegistrationDataResponse>() {
        @Override
        public RegistrationDataResponse[] newArray(int size) {
            return new RegistrationDataResponse[size];
        }

        @Override
        public RegistrationDataResponse createFromParcel(Parcel source) {
            return new RegistrationDataResponse(source);
        }
    };
}
