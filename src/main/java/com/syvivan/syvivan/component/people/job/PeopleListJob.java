package com.syvivan.syvivan.component.people.job;

import com.syvivan.syvivan.common.job.ReplyJob;
import com.syvivan.syvivan.common.model.BaseResponse;
import com.syvivan.syvivan.component.people.model.People;

import java.util.List;
import java.util.Map;

/**
 * Loads people (list, pod members, one profile) and posts the reply JSON under the caller's code.
 * A network failure is posted as a fail BaseResponse, so the screen handles both the same way.
 */
public class PeopleListJob extends ReplyJob {

    /**
     * Reply of the people URLs: people (a list; a profile holds one), owner (the pod leader's email)
     * for members, departments (department -> emails) for lists, department and company for a profile.
     */
    public static class Response extends BaseResponse {
        private List<People> people;
        private String owner;
        private Map<String, List<String>> departments;
        private String department;
        private String company;

        public List<People> getPeople() {
            return people;
        }

        public String getOwner() {
            return owner;
        }

        public Map<String, List<String>> getDepartments() {
            return departments;
        }

        public String getDepartment() {
            return department;
        }

        public String getCompany() {
            return company;
        }
    }

    public PeopleListJob(String url, Map<String, String> params, int code) {
        super(url, params, code);
    }
}
