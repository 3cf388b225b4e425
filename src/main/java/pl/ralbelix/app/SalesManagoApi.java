/*
 * Retrofit interface for a remote contact service, with two JSON POST calls: one checks whether a
 * contact exists for an email, the other fetches basic contact data. Each request body carries the
 * account fields from the interface constants, the time the body object was created and a SHA1 of
 * the key, client id and secret. Gson maps each response field by its name.
 */
package pl.ralbelix.app;

import java.util.ArrayList;
import java.util.List;

import pl.ralbelix.app.util.SHA1;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;

import rx.Observable;

public interface SalesManagoApi {

    String BASE_URL = "https://app2.salesmanago.pl/api";
    String CONTACT_HAS_CONTACT_URL = "/contact/hasContact";
    String CONTACT_BASIC_URL = "/contact/basic";
    String apiKey = "YOUR_API_KEY";
    String clientId = "YOUR_CLIENT_ID";
    String apiSecret = "YOUR_API_SECRET";
    String owner = "owner@mail.example";
    /**
     * Interface fields are implicitly static final, so this time and the sha below are computed
     * only once, when the interface is first initialised.
     */
    long requestTime = System.currentTimeMillis();
    String sha = SHA1.get(apiKey + clientId + apiSecret);


    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @POST(CONTACT_HAS_CONTACT_URL)
    Observable<HasContactResponseBody> hasContact(@Body HasContactRequestBody requestBody);

    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @POST(CONTACT_BASIC_URL)
    Observable<BasicResponseBody> basic(@Body BasicRequestBody requestBody);

        /**
         * Gson sets result from the JSON field of the same name; it stays false if that field is
         * absent.
         */
        class HasContactResponseBody {
            boolean result;

            public boolean isResult() {
                return result;
            }
        }

    class HasContactRequestBody {

        String apiKey = SalesManagoApi.apiKey;
        String clientId = SalesManagoApi.clientId;
        long requestTime = System.currentTimeMillis();
        /**
         * Field initialisers run in declaration order, so apiKey and clientId are already set when
         * this hash is computed.
         */
        String sha = SHA1.get(apiKey + clientId + apiSecret);
        String owner = SalesManagoApi.owner;
        String email;


        public HasContactRequestBody(String email) {
            this.email = email;
        }
    }


    class BasicRequestBody {
        String apiKey = SalesManagoApi.apiKey;
        String clientId = SalesManagoApi.clientId;
        long requestTime = System.currentTimeMillis();
        String sha = SHA1.get(apiKey + clientId + apiSecret);
        String owner = SalesManagoApi.owner;
        /**
         * The email is put into a one-element list, so this body sends email as a JSON array,
         * unlike HasContactRequestBody.
         */
        List<String> email = new ArrayList<String>();

        public BasicRequestBody(String email) {
            this.email.add(email);
        }
    }

    class BasicResponseBody {

        /**
         * Null if the response has no contacts field.
         */
        List<ContactResponse> contacts;

        public List<ContactResponse> getContacts() {
            return contacts;
        }
    }

    class ContactResponse {
        String email;
        String name;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }
    }


}
