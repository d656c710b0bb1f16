/*
 * Builds the home screen with default settings and reads every grid cell's label in adapter order.
 * All twenty-four features must appear in the fixed default order with their Portuguese labels.
 * Robolectric's setup runs create, start and resume, so the grid is filled before it is read.
 */
package br.com.quamera.bibliasagrada.activity;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import br.com.quamera.bibliasagrada.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardStartTest {

    @Test
    public void launcherShowsTheTwentyFourFeaturesInTheDefaultOrder() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        GridView grid = dashboard.findViewById(R.id.dynamic_grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell's view is itself the TextView, so its text is the label.
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        assertEquals(Arrays.asList("Ler a Bíblia", "Pesquisar", "Anotações", "Favoritos", "Marcações",
                "Progresso de leitura", "Traduções", "Histórico", "Backup", "Pão diário", "Palavra do dia",
                "Plano de leitura", "Configurações", "Mapas", "Sugestões", "Estudos", "Hinários",
                "Rádio online", "Cor", "Temas", "Compartilhe este app", "Idiomas", "Autoajuda bíblica",
                "Jogos"), titles);
    }
}
