/*
 * Server reply behind the job seeker's account centre: the BaseBean envelope, a resume URL, one
 * personal record, and lists of education and work entries. Nothing is parsed here; each getter
 * returns the raw field, and every value in the nested beans is a String, so turning codes into
 * list entries and times into dates is left to the callers.
 */
package com.pelvino.recruit.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The job seeker's profile for the account centre. Codes and times arrive as strings: codes are
 * indexes into the Constant lists, times are epoch milliseconds.
 */
public class PersonalInfoBean extends BaseBean {

    private String resumeUrl;
    /**
     * A single record, unlike educations and works, which hold one entry per school or job.
     */
    private RecruitUserPersonInfoBean recruitUserPersonInfo;
    private List<EducationBean> educations;
    private List<WorkBean> works;

    public String getResumeUrl() {
        return resumeUrl;
    }

    public RecruitUserPersonInfoBean getRecruitUserPersonInfo() {
        return recruitUserPersonInfo;
    }

    public List<EducationBean> getEducations() {
        return educations;
    }

    public List<WorkBean> getWorks() {
        return works;
    }

    /**
     * The person's contact and display fields, free-text hobby and character, gender, birth date,
     * location and job-search preferences.
     */
    public static class RecruitUserPersonInfoBean implements Serializable {
        private String userName;
        private String cell;
        private String userImg;
        private String hobby;
        private String userCharacteristic;
        private String gender;
        /**
         * Millisecond values above 2147483647, about 24.8 days, do not fit an int, so this text
         * must be parsed as a long.
         */
        private String birthdayDate;
        private String provinceName;
        private String cityName;
        /**
         * Location comes twice, as names for display and as codes; they are separate fields, and
         * nothing here keeps the two pairs in agreement.
         */
        private String provinceCode;
        private String cityCode;
        /**
         * Fields holding codes must be parsed to an int before use as an index into a Constant
         * list.
         */
        private String jobType;
        private String salaryRequirement;
        private String jobStatus;
        private String workingLife;
        private String jobSearchIntention;

        public String getUserName() {
            return userName;
        }

        public String getCell() {
            return cell;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getHobby() {
            return hobby;
        }

        public String getUserCharacteristic() {
            return userCharacteristic;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthdayDate() {
            return birthdayDate;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getJobType() {
            return jobType;
        }

        public String getSalaryRequirement() {
            return salaryRequirement;
        }

        public String getJobStatus() {
            return jobStatus;
        }

        public String getWorkingLife() {
            return workingLife;
        }

        public String getJobSearchIntention() {
            return jobSearchIntention;
        }
    }

    /**
     * An end time of 0 or less means "至今".
     */
    public static class EducationBean implements Serializable {
        /**
         * Identifies this entry, so two entries with the same school and dates stay distinct.
         */
        private String eduId;
        private String degree;
        private String schoolName;
        private String major;
        private String startTime;
        /**
         * Being text, an end time such as "0" or "-1" must be parsed before the 至今 test above can
         * be applied.
         */
        private String endTime;

        public String getEduId() {
            return eduId;
        }

        public String getDegree() {
            return degree;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getMajor() {
            return major;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    /**
     * A work entry: duty and firm, start and end as millisecond strings like those in
     * EducationBean, and the job description.
     */
    public static class WorkBean implements Serializable {
        private String workId;
        private String firmDuty;
        private String firmName;
        private String startTime;
        private String endTime;
        private String jobContent;

        public String getWorkId() {
            return workId;
        }

        public String getFirmDuty() {
            return firmDuty;
        }

        public String getFirmName() {
            return firmName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getJobContent() {
            return jobContent;
        }
    }
}
